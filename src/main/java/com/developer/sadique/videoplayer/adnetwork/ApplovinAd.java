/*
 * Declares an empty class with no fields, constructors or methods.
 */
package com.developer.sadique.videoplayer.adnetwork;

public class ApplovinAd {

}
