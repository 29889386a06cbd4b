/*
 * Filters a channel tree passed in the launching intent by keyword and lists the matching
 * sub-channels. onCreate parses the "data" extra into dataArray and runs a search at once if the
 * "txt" extra is non-empty; the search button repeats the search with the typed text.
 * searchChildren appends matches into the shared resultArray, and the adapter is then told to
 * redisplay, while emptyView is shown when nothing matched.
 */
package com.solmevex.news;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 搜索界面
 */
public class SearchActivity extends Activity implements View.OnClickListener{
	
	private EditText inputField;
	private ImageView searchButton;
	private ImageView backButton;
	ListView resultList;
	/**
	 * Holds the current matches; onClick replaces it with a new array before each search because
	 * searchChildren only appends to it.
	 */
	JSONArray resultArray = new JSONArray();
	private TextView emptyView;
	
	private JSONArray dataArray;
	ProgressDialog progressDialog;
	
	private SearchResultAdapter adapter = new SearchResultAdapter(this);
	
	/**
	 * 添加子节点
	 * @param keyword 搜索关键字
	 * @param data 数据源
	 */
	private boolean searchChildren(String keyword,
			JSONArray data) {
		boolean result = false;
		int length = data.length();
		// Only entries inside each top-level item's "childs" array are tested; the top-level names
		// themselves never match.
		for (int i =0; i < length; i++) {
			try {
				JSONArray childArray = data.getJSONObject(i).getJSONArray("childs");
				int childCount = childArray.length();
				for (int j =0; j < childCount; j++) {
					String childName = childArray.getJSONObject(j).getString("name");
					// Case-sensitive substring test, so keyword "体" matches a child named "体育".
					if (childName.contains(keyword)) {
						resultArray.put(childArray.getJSONObject(j));
					}
					
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		// The result reflects the whole array, so a caller that did not clear it first would get
		// true from earlier matches.
		if (resultArray.length() > 0) {
			result = true;
		}
		return result;
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.search://搜索
			// Hidden first so that a previous "no result" message does not stay visible over a new
			// search.
			emptyView.setVisibility(View.GONE);
            String content = inputField.getText().toString().trim();
            // Input that is empty after trimming shows a toast and leaves the previous results in
            // place.
            if(content.equals("")||content==null){
            	Toast.makeText(getApplicationContext(), "请输入搜索内容", Toast.LENGTH_LONG).show();
            	break;
            }
            resultArray = new JSONArray();
            if (searchChildren(content, dataArray)) {
            	adapter.notifyDataSetChanged();
            }else{
            	emptyView.setVisibility(View.VISIBLE);
            }	
			break;
		case R.id.icon_back:
			this.finish();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_search);
		inputField = (EditText)findViewById(R.id.input);
		searchButton = (ImageView)findViewById(R.id.search);
		backButton = (ImageView)findViewById(R.id.icon_back);
		resultList = (ListView)findViewById(R.id.lv_search);
		emptyView = (TextView)findViewById(R.id.no_content);
		resultList.setSelector(R.drawable.newslist_item_selector);
		resultList.setAdapter(adapter);
		resultList.setOnItemClickListener(new SearchItemClickListener(this));
		inputField.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		backButton.setOnClickListener(this);

		Intent i = getIntent();

		String key = i.getStringExtra("txt");

		String value = i.getStringExtra("data");

		try {
			dataArray = new JSONArray(value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
   
		// Running the search here means a screen opened with a keyword shows results without a
		// button press; resultArray is still the empty array created with the field.
		if (!key.equals("")) { 
			inputField.setText(key);
			if (searchChildren(key, dataArray)) {
            	adapter.notifyDataSetChanged();
            }else{
            	emptyView.setVisibility(View.VISIBLE);
            }	
		}		
		
	}
}
