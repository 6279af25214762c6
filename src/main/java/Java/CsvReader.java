/*
 * Turns Strings, Colors, Dimensions and Points into a brace-delimited text form and parses them
 * back. Each value becomes ';'-terminated integers, so Point(3,4) is "3;4;". Lists wrap each value
 * in braces, and maps also prefix it with [key], as in "{[a]3;4;}". The type is chosen by
 * comparing class names, and values of any other class are skipped.
 */
package Java;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

public class CsvReader {
	public <T> Map<String, T> convertToMap(String s,Class<T> c)
	{
		// An empty string yields null rather than an empty map.
		if(s.length()==0)
			return null;
		Map<String, T> map = new HashMap<String, T>();
		ArrayList<String> a=convertToArray(s,String.class);
		for(String l:a){
			// Each element must start with '[' and contain ']'. The key is the text between them,
			// and the rest is the value.
			int stop = l.indexOf(']');
			String key=l.substring(1,stop);
			String o=l.substring(stop+1);
			if(c.getName().equals( String.class.getName() ))
				map.put(key,(T)o);
			else if(c.getName().equals( Color.class.getName() ))
				map.put(key,(T)convertToColor(o));
			else if(c.getName().equals( Dimension.class.getName() ))
				map.put(key,(T)convertToDimension(o));
			else if(c.getName().equals( Point.class.getName() ))
				map.put(key, ( T) convertToPoint(o) );
		}
		return map;
	}
	public <T> String convert(Map<String,T> map,Class<T> c)
	{
		StringBuffer b=new StringBuffer();
		// Entries are written in the map's key-set iteration order.
		for(String key:map.keySet()){
			String o=null;
			T t =map.get(key);
			if(c.getName().equals( String.class.getName() ))
				o=(String)t;
			else if(c.getName().equals( Color.class.getName() ))
				o=convert((Color)t);
			else if(c.getName().equals( Dimension.class.getName() ))
				o=convert((Dimension)t);
			else if(c.getName().equals( Point.class.getName() ))
				o=convert((Point)t);
			if(o!=null)
				b.append("{["+key+"]"+o+"}");
		}
		return b.toString();
	}
	public <T> ArrayList<T> convertToArray(String s,Class<T> c)
	{
		ArrayList<T> a= new ArrayList<T>();
		int iStart=0;
		// Only the latest '{' before each '}' counts, and text outside braces is ignored. For
		// example, "{1;2;}{3;4;}" read as Point gives two Points.
		for(int i=0;i<s.length();i++)
		if(s.charAt(i)=='{')
			iStart=i;
		else if(s.charAt(i)=='}'){
			String o=s.substring(iStart+1,i);
			if(c.getName().equals( String.class.getName() ))
				a.add((T)o);
			else if(c.getName().equals( Color.class.getName() ))
				a.add((T)convertToColor(o));
			else if(c.getName().equals( Dimension.class.getName() ))
				a.add((T)convertToDimension(o));
			else if(c.getName().equals( Point.class.getName() ))
				a.add((T)convertToPoint(o));
		}
		return a;
	}
	public <T> String convert(ArrayList<T> a,Class<T> c)
	{
		StringBuffer b=new StringBuffer();
		for(T t:a){
			String o=null;
			if(c.getName().equals( String.class.getName() ))
				o=(String)t;
			else if(c.getName().equals( Color.class.getName() ))
				o=convert((Color)t);
			else if(c.getName().equals( Dimension.class.getName() ))
				o=convert((Dimension)t);
			else if(c.getName().equals( Point.class.getName() ))
				o=convert((Point)t);
			if(o!=null)
				b.append("{"+o+"}");
		}
		return b.toString();
	}
	
	public ArrayList<String> getElements(String s)
	{
		ArrayList<String> a = new ArrayList<String>();
		// StringTokenizer drops empty tokens, so "1;;2" gives [1, 2].
		StringTokenizer token=new StringTokenizer(s,";");
		while(token.hasMoreTokens()){
			a.add(token.nextToken());
		}
		return a;
	}
	
	public String convert(Object[] t)
	{
		StringBuffer s=new StringBuffer();
		for(int i=0;i<t.length;i++){
			s.append(t[i].toString());
			s.append(";");
		}
		System.out.println(s.toString());
		return s.toString();
	}
	
	public String convert(Point point)
	{
		return convert(new Integer[]{point.x,point.y});
	}
	
	public Point convertToPoint(String s)
	{
		Point p;
		try {
			ArrayList<String> args=getElements(s);
			p=new Point(Integer.parseInt(args.get(0)),Integer.parseInt(args.get(1)));
		} catch (Exception ex) {
			// Missing or non-numeric parts make the result null, and convertToArray and
			// convertToMap store that null as it is.
			p=null;
		}
		return p;
	}
	
	public String convert(Dimension dimension)
	{
		return convert(new Integer[]{dimension.width,dimension.height});
	}
	
	public Dimension convertToDimension(String s)
	{
		Dimension d;
		
		try {
			ArrayList<String> args=getElements(s);
			d=new Dimension(Integer.parseInt(args.get(0)), Integer.parseInt(args.get(1)));
		} catch (Exception ex) {
			d=null;
		}
		return d;
	}
	
	public String convert(Color color)
	{
		return convert(new Integer[]{color.getRed(),color.getGreen(),color.getBlue()});
	}
	
	public Color convertToColor(String s)
	{
		Color c;
		try {
			ArrayList<String> args=getElements(s);
			// Needs at least three numbers. Values outside 0..255 make the Color constructor
			// throw, so they also end as null.
			c=new Color(Integer.parseInt(args.get(0)), Integer.parseInt(args.get(1)),
					Integer.parseInt(args.get(2)));
		} catch (Exception ex) {
			c=null;
		}
		return c;
	}
}
