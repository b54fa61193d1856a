// Stand-in for the Baidu map SDK (com.baidu.mapapi.map.Overlay), written from this app's calls.
package com.baidu.mapapi.map;

/** Something drawn on the map. */
public abstract class Overlay {
}
