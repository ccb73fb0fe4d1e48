package org.renberio.viewer.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class Replacer {

	private static final Log log =
    		new Log(Replacer.class);

	/**
	 * Arguments are the file, the text to find and the replacement. The original is renamed to
	 * ".replaced", rewritten under its old name with CRLF line ends, and the copy is deleted. If
	 * the rename fails, the original is left as it is.
	 */
	public static void main(String args[]) {
		try {
			File inFile = new File(args[0]);
			File outFile = new File(args[0] + ".replaced");
			if (!inFile.renameTo(outFile))
				throw new IOException("Cannot rename " + inFile + " to " + outFile);
			FileReader reader = new FileReader(outFile);
			FileWriter writer = new FileWriter(inFile);
			BufferedReader br = new BufferedReader(reader);

			String line;
			System.out.println("Replacing '" + args[1] + "' with '" + args[2] + "' in " + args[0]);
			do {
				line = br.readLine();
				if (line != null) {
					line = replace(line,args[1],args[2]);
					line = line + "\r\n";
					writer.write(line);
				}
			} while (line != null);
			br.close();
			reader.close();
			writer.flush();
			writer.close();
			outFile.delete();
		} catch (Exception e) {
			log.error(e,e);
		}
	}

	/**
	 * Replaces every occurrence. The search resumes after the inserted text, so a replacement that
	 * contains the find string is not replaced again. For example, "a|b" with "|" and "\n\r" gives
	 * "a\n\rb".
	 */
	public static String replace(String string, String find, String replace) {
		String replacedString;
		int index = string.indexOf(find);
		int inc = 0;
		replacedString = string;
		while (index != -1) {
			replacedString = string.substring(0,index);
			replacedString = replacedString + replace;
			replacedString = replacedString
							+ string.substring(index + find.length());
			inc = index + replace.length();
			string = replacedString;
			index = string.indexOf(find, inc);
		}
		return (replacedString);
	}

}
