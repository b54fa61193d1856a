/*
 * Turns HTTP responses from the REST backend into model objects, and builds the request URIs and
 * image upload bodies that service classes send. Each parsing path follows the same order. It
 * decodes the body with entityString, parses it with org.json, then fills models through
 * hydrateFromJson, either one given instance or a fresh instance per element via hydrateAsList.
 * Any I/O, JSON or reflection failure is rethrown as NeusoftServiceException with code -1, with
 * the cause's localized message as the server message. The connection field is only assigned here
 * and is protected so subclasses can reach it.
 */
package com.neusoft.edu.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.neusoft.edu.v7.ydszxy.standard.appcenter.common.util.MyLogUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NeusoftServiceBase {
	/**
	 * Every URI builder below starts its path with these two segments, API_APP_REST then
	 * API_VERSION, before the resource.
	 */
	public static final String API_APP_REST = "matrix/rest";
	public static final String API_VERSION = "v1";
	protected NeusoftConnection connection;

	public NeusoftServiceBase(Context context) throws NeusoftServiceException {
		connection = NeusoftConnection.getInstance(context);
	}

	public NeusoftServiceBase(NeusoftConnection con) {
		connection = con;
	}


	/**
	 * Fills the caller's model in place and returns that same instance. A body reading null in any
	 * letter case, such as "NULL", returns null without parsing. Any other body must be a single
	 * JSON object, or the call fails with code -1.
	 */
	protected <T extends INeusoftBaseModel> T hydrateAsSingleResource(HttpResponse resp, T model) throws NeusoftServiceException {		   
		try {
			String jsonResponseString = entityString(resp);
			if ("null".equals(jsonResponseString.toLowerCase())) {
				model = null;
			} else {
				JSONObject jsonResponseObject = new JSONObject(jsonResponseString);
				model.hydrateFromJson(jsonResponseObject);							
			}
		} catch (ClientProtocolException e) {e.printStackTrace();throw new NeusoftServiceException(-1,"Problem hydrating single resource: "+model.getClass().toString(),e.getLocalizedMessage(),e);} 
		catch (IOException e) {e.printStackTrace();throw new NeusoftServiceException(-1,"Problem hydrating single resource: "+model.getClass().toString(),e.getLocalizedMessage(),e);} 
		catch (JSONException e) {e.printStackTrace();throw new NeusoftServiceException(-1,"Problem hydrating single resource: "+model.getClass().toString(),e.getLocalizedMessage(),e);} 
		return model;
	}
	/**
	 * Expects a JSON object that wraps an array. For {"items":[{...},{...}]} and
	 * jsonWrapperNamespace "items", it returns the two-element array. A missing key, or a
	 * non-array value under it, is rethrown with code -1.
	 */
	protected JSONArray parseResponseAsList(HttpResponse response, String jsonWrapperNamespace) throws NeusoftServiceException {
		String responseString;
		try {
			responseString = entityString(response);
		} catch (ParseException e) {throw new NeusoftServiceException(-1,"problem getting loyalty programs: ",e.getLocalizedMessage(),e);} 
		catch (IOException e) {throw new NeusoftServiceException(-1,"problem getting loyalty programs: ",e.getLocalizedMessage(),e);}
		JSONObject wrappedJson;
		try {
			wrappedJson = new JSONObject(responseString);
			return wrappedJson.getJSONArray(jsonWrapperNamespace);
		} catch (JSONException e) {
			throw new NeusoftServiceException(-1,"Problem getting loyalty programs JSON: ",e.getLocalizedMessage(),e);
		}

	}
	/**
	 * Counterpart of parseResponseAsList for bodies whose top level is itself an array, such as
	 * [{...}]; a body that starts with an object fails with code -1.
	 */
	protected JSONArray parseResponseAsArray(HttpResponse response) throws NeusoftServiceException {
		String responseString;
		try {
			responseString = entityString(response);
		} catch (ParseException e) {throw new NeusoftServiceException(-1,"problem getting loyalty programs: ",e.getLocalizedMessage(),e);} 
		catch (IOException e) {throw new NeusoftServiceException(-1,"problem getting loyalty programs: ",e.getLocalizedMessage(),e);}
		try {
			return new JSONArray(responseString);
		} catch (JSONException e) {
			throw new NeusoftServiceException(-1,"Problem getting loyalty programs JSON: ",e.getLocalizedMessage(),e);
		}

	}
	public String entityString(HttpResponse response) throws IOException{

		HttpEntity e = response.getEntity();

		// Holds the first charset parameter found among the Content-Type header's elements; it
		// stays null when the header is absent or has none.
		String _charset = null;                        
		Header contentType = e.getContentType();

		if (contentType != null) {                  
			for (HeaderElement he: contentType.getElements()) {
				NameValuePair charset = he.getParameterByName("charset");
				if (charset != null) {
					_charset = charset.getValue();
					break;
				}
			}
		}
		// With no declared charset the body is decoded as UTF-8. Otherwise the one-argument
		// EntityUtils.toString reads the charset from the entity's content type itself, so the
		// found value only chooses the branch.
		if(_charset==null)
			return EntityUtils.toString(e,"UTF-8");
		else       
			return EntityUtils.toString(e);
	}
	/**
	 * Creates one model per element through clazz.newInstance, so T needs an accessible
	 * no-argument constructor, then hydrates it from the element at the same index. The first
	 * failing element aborts the whole call with code -1, so no partial list is returned. An empty
	 * array yields an empty list, and the result is unmodifiable.
	 */
	protected <T extends NeusoftBaseModel> List<T> hydrateAsList(JSONArray json, Class<T> clazz) throws NeusoftServiceException {
		ArrayList<T> result = new ArrayList<T>();
		for(int i = 0; i<json.length();i++){
			try {
				T instance = clazz.newInstance();
				instance.hydrateFromJson(json.getJSONObject(i));
				result.add(instance);
			} catch (IllegalAccessException iae) {
				throw new NeusoftServiceException(-1,"Failed to instantiate instance of "+clazz.getName()+".",iae.getLocalizedMessage(), iae);
			} catch (InstantiationException ie) {
				throw new NeusoftServiceException(-1,"Failed to instantiate instance of "+clazz.getName()+".",ie.getLocalizedMessage(), ie);
			} catch (JSONException e) {
				throw new NeusoftServiceException(-1,"Failed to read JSON for "+clazz.getName(),e.getLocalizedMessage(),e);
			}
		}
		return Collections.unmodifiableList(result);
	}
	protected <T extends NeusoftBaseModel> List<T> hydrateAsListFromResponse(HttpResponse response, String rootElement, Class<T> clazz) throws NeusoftServiceException {
		JSONArray json = parseResponseAsList(response, rootElement);
		return hydrateAsList(json, clazz);
	}
	/**
	 * Treats every value of the top-level object as one model and drops the keys. For example,
	 * {"a":{...},"b":{...}} gives two models. A value that is not an object stops the loop with
	 * code -1, and an empty object gives an empty list.
	 */
	protected <T extends NeusoftBaseModel> List<T> hydrateAsListFromResponse(HttpResponse response, Class<T> clazz) throws NeusoftServiceException {
		ArrayList<T> result = new ArrayList<T>();
		JSONObject json;
		String responseString;
		try {
			responseString = entityString(response);
		} catch (IOException e) {throw new NeusoftServiceException(-1,"problem getting JSON: ",e.getLocalizedMessage(),e);}
		try {
			json = new JSONObject(responseString);
		} catch (JSONException e) {
			throw new NeusoftServiceException(-1,"problem getting JSON: ",e.getLocalizedMessage(),e);			
		}
		Iterator<String> iter = json.keys();
		while (iter.hasNext()) {
			try {
				T instance = clazz.newInstance();						
				String key = iter.next();
				JSONObject jsonitem = json.getJSONObject(key);				
				instance.hydrateFromJson(jsonitem);
				result.add(instance);
			} catch (InstantiationException ie) {
				throw new NeusoftServiceException(-1,"Failed to instantiate instance of "+clazz.getName()+".",ie.getLocalizedMessage(),ie);
			} catch (IllegalAccessException iae) {
				throw new NeusoftServiceException(-1,"Failed to instantiate instance of "+clazz.getName()+".",iae.getLocalizedMessage(),iae);
			} catch (JSONException e) {
				throw new NeusoftServiceException(-1,"Failed to read JSON for "+clazz.getName(),e.getLocalizedMessage(),e);
			}
		}						
		return Collections.unmodifiableList(result);
	}
	/**
	 * Logs the raw body, then hydrates the array under "list". A valid object without that key
	 * returns an empty unmodifiable list instead of failing. A body that is not an object, or a
	 * "list" that is not an array, fails with code -1.
	 */
	protected <T extends NeusoftBaseModel> List<T> hydrateAsListFromResponseNewWay(HttpResponse response, Class<T> clazz) throws NeusoftServiceException {
		ArrayList<T> result = new ArrayList<T>();
		JSONArray jsonArray = new JSONArray();
		String responseString;
		try {
			responseString = entityString(response);
		} catch (IOException e) {throw new NeusoftServiceException(-1,"problem getting JSON: ",e.getLocalizedMessage(),e);}
		try {
			MyLogUtils.d("response", responseString);
			JSONObject json;
			json = new JSONObject(responseString);
			if (json.has("list")) {
				jsonArray = json.getJSONArray("list");
				return hydrateAsList(jsonArray, clazz);
			} 
		} catch (JSONException e) {
			throw new NeusoftServiceException(-1,"problem getting JSON: ",e.getLocalizedMessage(),e);			
		}
		return Collections.unmodifiableList(result);
	}
	/**
	 * Unwraps two levels: for {"data":{"rows":[...]}} with rootElement "data" and listElementName
	 * "rows", the rows array is hydrated. A missing level fails with code -1 before any model is
	 * built.
	 */
	protected <T extends NeusoftBaseModel> List<T> hydrateAsListFromResponse(HttpResponse response, String rootElement, String listElementName, Class<T> clazz) throws NeusoftServiceException {
		JSONArray json;
		String responseString;
		try {
			responseString = entityString(response);
		} catch (ParseException e) {throw new NeusoftServiceException(-1,"problem getting JSON: ",e.getLocalizedMessage(),e);} 
		catch (IOException e) {throw new NeusoftServiceException(-1,"problem getting JSON: ",e.getLocalizedMessage(),e);}
		try {
			JSONObject wrappedJson = new JSONObject(responseString);
			JSONObject rootObject = wrappedJson.getJSONObject(rootElement);
			json = rootObject.getJSONArray(listElementName);						
		} catch (JSONException e) {
			throw new NeusoftServiceException(-1,"Problem parsing JSON: ",e.getLocalizedMessage(),e);
		}
		return hydrateAsList(json, clazz);
	}

	/**
	 * Builds a relative URI with no scheme or host. After the fixed prefix come the resource and
	 * then each extra in order, so baseUriFor("users", "42", "photos") ends with the segments
	 * users, 42, photos.
	 */
	public Uri baseUriFor(String resource, String... extras) {
		Uri.Builder b = new Uri.Builder();
		b.appendPath(API_APP_REST).appendPath(API_VERSION).appendPath(resource);
		for (String extra : extras) {
			b.appendPath(extra);
		}
		return b.build();
	}

	/**
	 * Java picks this overload over the varargs one when only a resource is passed; the path
	 * matches the varargs form with no extras.
	 */
	public Uri baseUriFor(String resource) {
		return new Uri.Builder().appendPath(API_APP_REST).appendPath(API_VERSION).appendPath(resource).build();
	}

	/**
	 * Adds exactly one query parameter. For resource "news", key "page" and value "2", the path
	 * ends in news with the query page=2.
	 */
	public Uri baseUriWithQuery(String resource, String queryKey, String queryValue) {
		return new Uri.Builder().appendPath(API_APP_REST).appendPath(API_VERSION).appendPath(resource).appendQueryParameter(queryKey, queryValue).build();
	}

	public Uri baseUriWithQuery(String resource, String id, String queryKey, String queryValue) {
		return new Uri.Builder().appendPath(API_APP_REST).appendPath(API_VERSION).appendPath(resource).appendPath(id).appendQueryParameter(queryKey, queryValue).build();
	}

	/**
	 * Appends the id then the suffix segment before the query, so users, 42, photos become the
	 * last three segments.
	 */
	public Uri baseUriWithQuery(String resource, String id, String suffix, String queryKey, String queryValue) {
		return new Uri.Builder().appendPath(API_APP_REST).appendPath(API_VERSION).appendPath(resource).appendPath(id).appendPath(suffix).appendQueryParameter(queryKey, queryValue).build();
	}
	/**
	 * Builds a browser-compatible multipart body: a "file" part with the PNG bytes under file name
	 * "image", plus "contentType" and "name" text parts.
	 */
	public HttpEntity entityForImage(Bitmap image) {
		MultipartEntity entity = new MultipartEntity( HttpMultipartMode.BROWSER_COMPATIBLE  );

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value of 100 is ignored; the whole encoded image is held
		// in memory.
		image.compress(Bitmap.CompressFormat.PNG, 100, baos);
		ByteArrayBody bab = new ByteArrayBody(baos.toByteArray(), "image");
		entity.addPart("file", bab);
		// If a StringBody cannot be built, the exception is swallowed and the entity is returned
		// with the file part but missing one or both text parts.
		try {
			entity.addPart("contentType", new StringBody("image/png"));
			entity.addPart("name", new StringBody("dasimage"));
		} catch (UnsupportedEncodingException e) { }
		return entity;
	}

}
