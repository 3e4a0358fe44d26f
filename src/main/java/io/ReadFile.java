/*
 * Reads a whole text file into memory as a list of its lines, kept in file order.
 */
package io;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.LinkedList;

/**
 * Reads a text file as its list of lines.
 */
public class ReadFile {

	private String path;

	public ReadFile(String file_path){
		path = file_path;
	}

	public LinkedList<String> OpenFile() throws IOException{
		LinkedList<String> rows = new LinkedList<String>();
		BufferedReader reader = new BufferedReader(new FileReader(path));
		String line;
		// readLine strips each line terminator and returns null only at end of file, so an empty
		// file gives an empty list.
		while((line = reader.readLine()) != null)
			rows.add(line);
		reader.close();
		return rows;
	}
}
