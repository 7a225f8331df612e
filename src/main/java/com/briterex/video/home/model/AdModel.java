/*
 * An empty class with no fields or methods; it only provides the type AdModel.
 */
package com.briterex.video.home.model;

public class AdModel {
}
