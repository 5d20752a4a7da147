/*
 * Holds one saved player entry: a display name, a type number and a slot index. NamesDatabase
 * builds these from table rows and from the new-game form, and toString joins the three fields
 * with '|', e.g. "Ava|1|2".
 */
package nate.radebaugh.android.farklefunfree;

public class Name {

	private String name = null;
	private int type = 0;
	private int index = 0;
	
	public Name(){
		name = "";
	}
	public Name(String newName, int newType, int newIndex){
		name = newName;
		type = newType;
		index = newIndex;
	
	}
	
	String getName(){
		return name;
	}
	int getType(){
		return type;
	}
	int getIndex(){
		return index;
	}
	
	void setName(String newName){
		name = newName;
	}
	void setType(int newType){
		type = newType;
	}
	void setIndex(int newIndex){
		index = newIndex;
	}
	
	@Override
	public String toString(){
		return "" + name + "|" + type + "|" + index;
	}
	
}
