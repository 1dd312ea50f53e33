/*
 * Value holder for one home row: an image resource, a title and a description, which
 * HomeListAdapter reads directly.
 */
package com.garvenor.theflagrantsapp.activity.view;

class HomeOption {
	
	protected int imageId;
	protected String label, description;
	
	HomeOption(int imageId, String label, String description) {
		this.imageId = imageId;
		this.label = label;
		this.description = description;
	}

}
