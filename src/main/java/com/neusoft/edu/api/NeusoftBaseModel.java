/*
 * Base model holding an id, creation and update dates and a metadata object. Its JSON hydration
 * hook is empty here, and serialization writes only the id.
 */
package com.neusoft.edu.api;

import com.neusoft.edu.v7.ydszxy.standard.appcenter.common.util.MyLogUtils;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class NeusoftBaseModel
  implements INeusoftBaseModel
{
  protected Date createdAt;
  protected String id;
  protected JSONObject metadata;
  protected Date updatedAt;

  public JSONObject getMetadata()
  {
    return this.metadata;
  }

  @Override
  public void hydrateFromJson(JSONObject json)
  {
  }

  public Date getCreatedAt()
  {
    return this.createdAt;
  }

  public Date getUpdatedAt()
  {
    return this.updatedAt;
  }

  public String getId()
  {
    return this.id;
  }

  public void setId(String id)
  {
    this.id = id;
  }

  public void setCreatedAt(Date createdAt)
  {
    this.createdAt = createdAt;
  }

  public void setUpdatedAt(Date updatedAt)
  {
    this.updatedAt = updatedAt;
  }

  public JSONObject toJsonObject()
  {
    JSONObject json = new JSONObject();
    try
    {
      // putOpt leaves the key out when id is null, so a model without an id serializes to an empty
      // object.
      json.putOpt("id", this.id);
    }
    catch (JSONException e)
    {
      MyLogUtils.e("Appconomy", "JSON encoding failed.", e);
    }
    return json;
  }

  protected String optUnwrapString(JSONObject json, String field, String resource, String resourceField)
  {
    // Prefers the nested object's field, so {"user":{"name":"a"}} with resource "user" and
    // resourceField "name" yields "a". Without that nested object it falls back to the top-level
    // field.
    return json.optJSONObject(resource) != null ? json.optJSONObject(resource).optString(resourceField) : json.optString(field);
  }
}
