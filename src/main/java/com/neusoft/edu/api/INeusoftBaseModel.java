/*
 * Contract for models that fill their own fields from a parsed JSON object.
 */
package com.neusoft.edu.api;

import org.json.JSONObject;

public interface INeusoftBaseModel
{
  public void hydrateFromJson(JSONObject json);
}
