/*
 * Holds a single shared, static and mutable set of integer toast display settings; every field
 * starts at 0 except alpha, which starts at -1.
 */
package com.igaworks.adbrixtracersdk.interfaces;

public class ADBrixTracerStyler {
	public static ToastStyle toastPopup = new ToastStyle();
	
	public static class ToastStyle{
		public int toastIconImage = 0;
		public int positionX = 0;
		public int positionY = 0;
		public int toast_width = 0;
		public int alpha = -1;
		public int toast_duration = 0;
		public int title_gravity = 0;
		public int popup_message_height = 0;
	}
}
