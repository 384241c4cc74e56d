/*
 * Holds request params as an ordered list keyed by string. Two parallel lists hold the param
 * objects and their keys at the same indexes, and every mutator updates both. Adding an existing
 * key replaces the param in place, so keys stay unique and keep their first position.
 */
package cc.nornevan.struct.http;

import java.util.ArrayList;
import java.util.List;

public class HttpRequestParamManager {

	/**
	 * params.get(i) always pairs with paramKeys.get(i), so both lists must be changed together.
	 */
	private List<HttpRequestParam> params;
	private List<String> paramKeys;
	
	public HttpRequestParamManager() {
		params = new ArrayList<HttpRequestParam>();
		paramKeys = new ArrayList<String>();
	}
	
	public void add(String key, String value) {
		HttpRequestParam param = new HttpRequestParam();
		param.setKey(key);
		param.setValue(value);

		// For example, adding "a", then "b", then "a" again leaves two entries, with the new "a"
		// param still at index 0.
		int location = getLocation(key);
		if (location == -1) {
			params.add(param);
			paramKeys.add(key);
		} else {
			params.set(location, param);
		}
	}
	
	public void add(String key, String value, String fileType, byte[] fileContent) {
		HttpRequestParam param = new HttpRequestParam();
		param.setKey(key);
		param.setValue(value);
		param.setFileType(fileType);
		param.setFileByte(fileContent);
		
		int location = getLocation(key);
		if (location == -1) {
			params.add(param);
			paramKeys.add(key);
		} else {
			params.set(location, param);
		}
	}
	
	public void add(String key, String value, String fileType, String filePath) {
		HttpRequestParam param = new HttpRequestParam();
		param.setKey(key);
		param.setValue(value);
		param.setFileType(fileType);
		param.setFilePath(filePath);
		
		int location = getLocation(key);
		if (location == -1) {
			params.add(param);
			paramKeys.add(key);
		} else {
			params.set(location, param);
		}
	}
	
	/**
	 * Copies through the byte overload, then carries over any file path set on param.
	 */
	public void add(HttpRequestParam param) {
		// Uses the byte-array overload so the file bytes are kept. The path is copied afterwards
		// because that overload does not set it.
		add(param.getKey(), param.getValue(), param.getFileType(), param.getFileByte());
		// getParam(key) finds the entry just stored, so the path lands on the copy and not on the
		// source param.
		getParam(param.getKey()).setFilePath(param.getFilePath());
	}
	
	public void addAll(HttpRequestParamManager paramManager) {
		
		// The size is read once before copying. Keys already present are replaced rather than
		// appended.
		int size = paramManager.size();
		for (int loc = 0; loc < size; loc++  ) {
			add(paramManager.getParam(loc));
		}
	}
	
	public boolean remove(int location) {
		
		// An out-of-range index, including the -1 that remove(String) passes for a missing key,
		// returns false and changes nothing.
		if ((location >= 0) && (location < size())) {
			params.remove(location);
			paramKeys.remove(location);
			return true;
		}
		
		return false;
	}
	
	public boolean remove(String key) {
		
		int location = getLocation(key);
		return remove(location);
	}
	
	public HttpRequestParam getParam(int location) {
		if ((location >= 0) && (location < paramKeys.size())) {
			return params.get(location);
		}
		
		// Null for an out-of-range index or, through getParam(String), for an unknown key.
		return null;
	}
	
	public HttpRequestParam getParam(String key) {
		int location = getLocation(key);
		return getParam(location);
	}
	
	public int getLocation(String key) {
		int size = paramKeys.size();
		// Linear scan by equals, returning the first match or -1 when the key is absent.
		for (int loc = 0; loc < size; loc++) {
			if (paramKeys.get(loc).equals(key)) {
				return loc;
			}
		}
		
		return -1;
	}
	
	public String getKey(int location) {
		
		if ((location >= 0) && (location < size())) {
			return paramKeys.get(location);
		}
		
		// An out-of-range index gives the empty string rather than null.
		return "";
	}
	
	public boolean hasFile() {
		
		boolean hasFile = false;
		
		int size = paramKeys.size();
		for (int loc = 0; loc < size; loc++) {
			// A param counts as a file whenever its fileType is set, even if it has no bytes or
			// path.
			if (params.get(loc).getFileType() != null) {
				hasFile = true;
				break;
			}
		}
		
		return hasFile;
	}
	
	public int getFilesNum() {
		int filesNum = 0;
		
		int size = paramKeys.size();
		for (int loc = 0; loc < size; loc++) {
			if (params.get(loc).getFileType() != null) {
				filesNum++;
			}
		}
		
		return filesNum;
	}
	
	public int size() {
		return paramKeys.size();
	}
	
	public void clear() {
		params.clear();
		paramKeys.clear();
	}
}
