/*
 * Models a SQL WHERE condition as a tree, where Simple holds literal text and Group joins its
 * children with AND or OR. toString renders the tree, and isEmpty lets groups skip parts that
 * would add nothing.
 */
package Java;

import java.util.ArrayList;
import java.util.Iterator;

public abstract class ConditionSql {
	
	public abstract boolean isEmpty();
	
	public static class Simple extends ConditionSql {
		
		private String condition;
		
		public Simple(String condition) {
			this.condition=condition;
		}
	
		@Override
		public boolean isEmpty(){
			return condition.length()==0;
		}
		
		@Override
		public String toString(){
			return condition;
		}
	}
	
	public static class Group extends ConditionSql{
		public static final int AND=1;
		public static final int OR=2;	
		private ArrayList<ConditionSql> conditions=new ArrayList<ConditionSql>();
		private int operator;//AND or OR
		
		public Group(int operator) {
			this.operator=operator;
		}
		
		public int getOperator() {
			return operator;
		}
		public void setOperator(int operator) {
			this.operator = operator;
		}
		public void add(ConditionSql c){
			conditions.add(c);
		}
		
		public void add(String c){
			conditions.add(new ConditionSql.Simple(c));
		}
		
		/**
		 * A group is empty when it has no children or when every child is empty, checked
		 * recursively.
		 */
		public boolean isEmpty(){
			if(conditions.size()==0)
				return true;
			
			for(ConditionSql c:conditions){
				boolean x= c.isEmpty();
				if(!x)
					return false;
			}
			return true;
		}
		
		
		public String toString(){
			if(isEmpty())
				return "";
			StringBuffer t = new StringBuffer();
			Iterator<ConditionSql> it=conditions.iterator();
			
			// Whether parentheses are added depends on the child count, including empty children.
			// For example, AND with "a=1", "", "b=2" gives "(a=1 AND b=2)", while a lone "a=1"
			// stays unwrapped.
			if(conditions.size()>1)
				t.append("(");
			
			boolean first=true;
			while (it.hasNext()){
		    	ConditionSql c=it.next();
		    	if(c.isEmpty())
		    		continue;
		    	if(!first)
		    		t.append(" "+operatorAsString()+" ");
		    	t.append(c.toString());
		    	first=false;
			}
			if(conditions.size()>1)
				t.append(")");
			return t.toString();
		}
		
		private String operatorAsString(){
			switch(operator){
			case AND:	return "AND";
			case OR:	return "OR";
			// An unknown operator fails only once a second non-empty child needs joining.
			default:	throw new IllegalArgumentException("Wrong operator"+operator);
			}
		}
	}
}
