/*
 * An empty class with no fields or methods; it only provides the type SearchModel.
 */
package com.briterex.video.home.model;

public class SearchModel {
}
