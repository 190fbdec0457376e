/*
 * A string-to-string map saved with Java object serialization in a file in libGDX local storage.
 * It is loaded once in the constructor, and every putString rewrites the whole file. Reading a
 * missing key stores the default first. I/O errors are printed and swallowed, and a file that
 * cannot be read gives an empty map.
 */
package app.game;

import com.badlogic.gdx.Gdx;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;

public class PreferenceStore
{
	private File file;
	private HashMap<String, String> data;
	
	public PreferenceStore(String filePath)
	{
		
		file = Gdx.files.local(filePath).file();
		
		// A new file is empty, so ObjectInputStream fails on the missing stream header, loadData
		// returns null and the empty map below is used.
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		data = loadData(file);
		if (data == null)
			data = new HashMap<String, String>();
	}

	public String getString(String key, String defaultValue) {	
		if (data.containsKey(key))
			return data.get(key);
		else
		{
			// Saves the default, which also writes the file, then recurses; the key now exists, so
			// the second call returns at once.
			putString(key, defaultValue);
			return getString(key, defaultValue);
		}
	}
	
	public void putString(String key, String value)
	{
		data.put(key, value);
		// The whole map is serialized again on every put.
		saveData(file, data);
	}
	
	@SuppressWarnings("unchecked")
	private HashMap<String, String> loadData(File datafile)
	{
		ObjectInputStream oInS = null;
		HashMap<String, String> map = null;
		try
		{
			oInS = new ObjectInputStream(new FileInputStream(datafile));
			map = (HashMap<String, String>) oInS.readObject();
			oInS.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			try { oInS.close(); } catch (Exception e) { e.printStackTrace(); }
		}
		return map;
	}
	
	private boolean saveData(File savePath, HashMap<String, String> map)
	{
		ObjectOutputStream out = null;
		try
		{
			out = new ObjectOutputStream(new FileOutputStream(savePath));
			out.writeObject(map);
			out.flush();
			out.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}
		finally 
		{
			try { out.close(); } catch (IOException e) { e.printStackTrace(); }
		}
		
		return true;		
	}
}
