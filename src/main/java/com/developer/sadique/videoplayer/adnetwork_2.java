/*
 * Declares an empty public class with no fields or methods.
 */
package com.developer.sadique.videoplayer;

public class adnetwork_2 {}
