package com.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;

import com.example.showm.R;

/**
 * Screen that only shows its layout and options menu; it holds no state.
 */
public class EHisActivity extends Activity {
	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ehis);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.ehis, menu);
		return true;
	}
	

}
