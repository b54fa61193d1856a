package com.neusoft.edu.api;

import org.json.JSONObject;

public abstract interface INeusoftBaseModel
{
  public abstract void hydrateFromJson(JSONObject json);
}
