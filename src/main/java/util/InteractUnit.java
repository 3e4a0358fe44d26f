/*
 * A Node that also carries a member list and a description. The list is kept by reference, so
 * later changes by the caller show through getMembers.
 */
package util;

import java.util.LinkedList;

public class InteractUnit extends Node{

	private LinkedList<Node> members;
	private String Description;
	
	public InteractUnit(String Id, String Descr, LinkedList<Node> membs) {
		super(Id);
		setMembers(membs);
		setDescription(Descr);
	}

	public LinkedList<Node> getMembers() {
		return members;
	}

	public void setMembers(LinkedList<Node> members) {
		this.members = members;
	}

	public String getDescription() {
		return Description;
	}

	public void setDescription(String description) {
		Description = description;
	}

}
