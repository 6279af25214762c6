/*
 * Holds one server entry (name, ip, port and a last flag) and turns it into HTML display text, an
 * attribute string and input-validation errors. Values come from setters or from a four-element
 * string array.
 */
package STAM;

import Html.Attributes;

import FenteVex.BooleanException;
import FenteVex.InputDataException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.util.StringTokenizer;

public class myServer{
	
	private String ip;
	private String  name;
	private int port;
	private boolean last;
	
	public myServer(){
		setIp("");
		setLast(false);
		setName("");
		setPort(0);
	}
	/**
	 * Element order is ip, last, name, port, all strings; parseBoolean gives false for anything
	 * but "true" in any letter case, and a non-numeric port throws NumberFormatException.
	 */
	public myServer(Object[] values){
		setIp((String)values[0]);
		setLast(Boolean.parseBoolean((String)values[1]));
		setName((String)values[2]);
		setPort(Integer.parseInt((String)values[3]));			
	}
	
	private void serializable(){		
		try{
			
			ByteArrayOutputStream bos = new ByteArrayOutputStream();  
			ObjectOutput out = new ObjectOutputStream(bos);
			out.writeObject(this);
			out.close();
			bos.toByteArray();
				

		}catch(IOException e){}
	}
	
	@Override
	public String toString(){
		return String.format("<HTML><P ALIGN='center'><B>%s</B></P><P ALIGN='left'>(%s:%d)</P></HTML>",
			getName(),getIp(),getPort()
		);
	}
	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public boolean isLast() {
		return last;
	}

	public void setLast(boolean last) {
		this.last = last;
	}
		
	/**
	 * Only name, last, ip and port add text, other names are ignored, and parts follow argument
	 * order: ("port","name") gives "port= '80' name= 'main' ".
	 */
	public Attributes getAttributes(String...nameAttr){		
		StringBuffer text = new StringBuffer();
		for(int i = 0 ;i<nameAttr.length;i++){
			String attr = nameAttr[i];
			if(attr.equals("name")){
				text.append(String.format("%s= '%s' ", attr, getName()));
			}else if(attr.equals("last")){
				text.append(String.format("%s= '%s' ", attr, isLast()));				
			}else if(attr.equals("ip")){			
				text.append(String.format("%s= '%s' ", attr, getIp()));				
			}else if(attr.equals("port")){
				text.append(String.format("%s= '%d' ", attr, getPort()));				
			}
		}
		return new Attributes(text.toString());	
	}
	public void getInputDataException() throws InputDataException {
		// Name is checked before ip, so only the first empty field is reported.
		if (getName().equals("")) {
			throw new InputDataException("inputHeader", "inputServer_2");
		}else if(getIp().equals("")){
			throw new InputDataException("inputHeader", "inputServer_3");
		}
	}	
	
	/**
	 * Returns false when o has this server's name and oldObject differs from o, meaning another
	 * entry already uses the name; the thrown message "false" parses to false.
	 */
	public boolean isUnique(myServer o,myServer oldObject){
		boolean unique = true;
		try{
			if(getName().equals(o.getName())&&(!oldObject.equals(o))){
				throw new Exception("false");
			}
		}catch(Exception e){
			unique = Boolean.parseBoolean(e.getMessage());			
		}
		return unique;
	}
	
	private boolean checkIp(String ip){
		if (ip.equals("localhost")) {
			return true;
		}
				
		StringTokenizer token = new StringTokenizer(ip,".");		
		int count = token.countTokens();
		boolean correct = false;
		try{
			if(count!=4){
				throw new BooleanException(false);
			}
			
			while(token.hasMoreTokens()){
				String text = token.nextToken();
				int val  = Integer.parseInt(text);
				if(val<0||val>255){
					throw new BooleanException(false);
				}			
			}
			correct = true;
		}catch(NumberFormatException nfe){
			correct = false;
		}catch(BooleanException be){
			correct = be.isTrue();
		}
		return correct;
	}

}
