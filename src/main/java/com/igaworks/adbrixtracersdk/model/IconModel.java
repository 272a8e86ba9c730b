/*
 * Carries an integer key and a string resource for an icon, and lets Android pass it between
 * components as a Parcelable. writeToParcel and the Parcel constructor form a matched pair, and
 * CREATOR rebuilds each instance through that constructor.
 */
package com.igaworks.adbrixtracersdk.model;

import android.os.Parcel;
import android.os.Parcelable;

public class IconModel implements Parcelable{
	
	private int ResourceKey;
	
	private String Resource;

	public int getResourceKey() {
		return ResourceKey;
	}

	public void setResourceKey(int ResourceKey) {
		this.ResourceKey = ResourceKey;
	}

	public String getResource() {
		return Resource;
	}

	public void setResource(String Resource) {
		this.Resource = Resource;
	}
	
	public IconModel() {

	}
	
	public IconModel(int ResourceKey, String Resource){
		this.ResourceKey = ResourceKey;
		this.Resource = Resource;
	}
	
	/**
	 * Reads the string first and the int second, mirroring writeToParcel; changing the order on
	 * only one side would misread the fields.
	 */
	public IconModel(Parcel src){
		this.Resource = src.readString();
		this.ResourceKey = src.readInt();
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(Resource);
		dest.writeInt(ResourceKey);
		
	}
	
	public static final Parcelable.Creator CREATOR
    = new Parcelable.Creator() {

		@Override
		public IconModel createFromParcel(Parcel source) {
			return new IconModel(source);
		}

		@Override
		public IconModel[] newArray(int size) {
			return new IconModel[size];
		}
};
}
