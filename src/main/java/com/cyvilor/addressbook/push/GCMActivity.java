/*
 * An activity that finishes as soon as it is created, so it shows nothing.
 */
package com.cyvilor.addressbook.push;

import android.app.Activity;
import android.os.Bundle;

public class GCMActivity extends Activity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    finish();
  }

}
