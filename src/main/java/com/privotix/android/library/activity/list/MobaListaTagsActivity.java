/*
 * Lets the user pick one tag from the TagBtr2 list passed in the tags extra and returns that tag's
 * data to the caller. A row tap paints the row green, sets RESULT_OK with the data under tag, and
 * finishes with a slide transition. The cancel button finishes with RESULT_CANCELED.
 */
package com.privotix.android.library.activity.list;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.privotix.android.library.R;
import com.privotix.android.library.activity.base.MobaExtendedBaseActivity;
import com.privotix.android.library.adapters.MobaTagsAdapter;
import com.privotix.android.library.tags.TagBtr2;
import com.privotix.android.library.utils.MobaTransitionUtil;

import java.util.ArrayList;

public class MobaListaTagsActivity extends MobaExtendedBaseActivity{
	
	private ArrayList<TagBtr2> arrayTags;
	private final static String TAG = MobaListaTagsActivity.class.getSimpleName();

	@Override
    protected void onCreate(Bundle bundle) {
		
		// Views are bound before super.onCreate and before initListaTags, which uses listView.
		setContentView(R.layout.activity_lista_tags);
		initLayout();

		super.onCreate(bundle);
		initListaTags();
		hideLoading();
		hideRetry();		
	}
	
	private void initLayout(){
		
		lblTitle = (TextView)findViewById(R.id.lblTitle);
        progressBarLoading = (ProgressBar) findViewById(R.id.progressBarLoading);
        btnRetry = (Button) findViewById(R.id.btnRetry);
		listView = (ListView) findViewById(R.id.listView);
		Button btnCancelar = (Button) findViewById(R.id.btnCancelar);						
		btnCancelar.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				setResult(Activity.RESULT_CANCELED, intent);
				finish();
			}
		});
	    
	}
	
	private void initListaTags(){
		
		// The extras must hold the tags list; the adapter and the click handler share this list,
		// so a row position indexes it directly.
		arrayTags = (ArrayList<TagBtr2>) getIntent().getExtras().getSerializable("tags");
		MobaTagsAdapter adapter = new MobaTagsAdapter(this, arrayTags);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener((parent, view, position, id) -> {
			LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.row);
			linearLayout.setBackgroundColor(getResources().getColor(R.color.verde));
			Intent intent = new Intent();
			intent.putExtra("tag", arrayTags.get(position).getData());
			setResult(Activity.RESULT_OK, intent);
			finish();
			MobaTransitionUtil.slidRight(this);
		});

	}
}
