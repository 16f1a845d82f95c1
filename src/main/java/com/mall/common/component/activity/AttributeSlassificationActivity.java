/*
 * Lets the user pick one value per product attribute group and returns the choices to the calling
 * activity. onCreate reads the attribute groups and preselected value ids from the Intent.
 * buildAttributeViews then adds to attrContainer, for each group, a title, a grid of value cells
 * three per row, and a divider. Each cell gets an AttributeValueClickListener. The static
 * accessors expose the product, container and selection list to code outside the class, and
 * refreshAttributes reruns the build. The confirm button returns selectedIndexes as
 * "buyAttrIndexs".
 */
package com.mall.common.component.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils.TruncateAt;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mall.common.R;
import com.mall.common.bean.AttributeValues;
import com.mall.common.bean.Product;
import com.mall.common.bean.ProductListAttribute;

import java.util.ArrayList;

import unnamed.AppDatabaseHelper;
import unnamed.AppUtils;
import unnamed.AttributeHandler;
import unnamed.AttributeValueClickListener;

/**
 * 
 * @描述：属性分组
 *
 */
public class AttributeSlassificationActivity extends BaseActivity implements
		OnClickListener {
	private TextView titleText;
	private String categoryName;
	private TextView confirmButton;
	private LinearLayout attrContainer;
	private View backButton;
	private ProductListAttribute attributeList;

	private final int columnCount = 3;
	private int selectedCount = 0;
	private double priceSum = 0;
	private Product product;
	/**
	 * One slot per attribute group, in group order; each holds the vid of the chosen value, or 0
	 * when none is chosen.
	 */
	private ArrayList<Integer> selectedIndexes = new ArrayList<Integer>();
	private AppDatabaseHelper productHelper;
	/**
	 * Preselected vids from the Intent extra "Attr", matched by group position against the vids of
	 * the cells built below.
	 */
	private ArrayList<Integer> attrIndexes = new ArrayList<Integer>();
	private Handler handler = new AttributeHandler(this);

	public static Product getProduct(AttributeSlassificationActivity activity) {
		return activity.product;
	}

	public static LinearLayout getAttrContainer(AttributeSlassificationActivity activity) {
		return activity.attrContainer;
	}

	public static void refreshAttributes(AttributeSlassificationActivity activity) {
		activity.showAttributes();
	}

	public static ArrayList getSelectedIndexes(AttributeSlassificationActivity activity) {
		return activity.selectedIndexes;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_attribute_slassification);

		categoryName = getIntent().getStringExtra("cName");
		
		attributeList = (ProductListAttribute) getIntent().getSerializableExtra("att");
		attrIndexes = getIntent().getIntegerArrayListExtra("Attr");
		setTitleBarColor();

		// bindViews must come first because setListeners and showAttributes use the views it looks
		// up.
		bindViews();
		loadIntentData();
		setListeners();
		showAttributes();
	}

	private void showAttributes() {
		titleText.setText("属性分类");
		if (attributeList != null)
			buildAttributeViews(attrContainer);
	}

	/**
	 * A missing or empty group list hides the container and builds nothing.
	 */
	private void buildAttributeViews(LinearLayout attrContainer) {

		if (attributeList.getAbr() == null
				|| attributeList.getAbr().size() == 0) {
			attrContainer.setVisibility(View.GONE);
			return;
		}

		int attrPadding = getResources()
				.getDimensionPixelSize(R.dimen.base_px20);

		int margin = getResources().getDimensionPixelSize(R.dimen.base_px24);

		int deviceWidth = AppUtils.getScreenWidth(this);
		// Each row spends four margins: column 0 has a left margin, column 1 both, column 2 a
		// right margin. With a 1080 px screen and a 24 px margin, each cell is (1080 - 96) / 3 =
		// 328 px wide.
		int attrWidth = (deviceWidth - margin * 4) / columnCount;

		for (int i = 0; i < attributeList.getAbr().size(); i++) {
			// Reserves this group's slot before its cells are built, so a preselected cell can
			// overwrite index i.
			selectedIndexes.add(0);
			LinearLayout llAttribute = new LinearLayout(mContext);

			llAttribute.setOrientation(LinearLayout.HORIZONTAL);
			
			LinearLayout.LayoutParams layoutAttribute = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);

			TextView tvAttribute = new TextView(this);
			tvAttribute.setText(attributeList.getAbr().get(i).getName());
			tvAttribute.setTextColor(Color.BLACK);
			tvAttribute.setMaxEms(6);
			tvAttribute.setSingleLine(true);
			tvAttribute.setMaxLines(1);
			tvAttribute.setEllipsize(TruncateAt.END);
			tvAttribute.setPadding(margin, attrPadding, margin, attrPadding);
			tvAttribute.setLayoutParams(layoutAttribute);
			llAttribute.addView(tvAttribute);
			attrContainer.addView(llAttribute);
			final ArrayList<AttributeValues> temp = attributeList.getAbr().get(i).getValue();
			final int n = temp.size();
			// Rows for n values: n = 5 gives 2 rows (3 + 2); n = 6 gives 3, the last holding no
			// cells because the inner loop breaks at once.
			int m = n / columnCount + 1;
			final LinearLayout llType = new LinearLayout(this);
			llType.setOrientation(LinearLayout.VERTICAL);
			for (int k = 0; k < m; k++) {
				final LinearLayout lLayout = new LinearLayout(this);
				lLayout.setOrientation(LinearLayout.HORIZONTAL);
				LinearLayout.LayoutParams layoutType = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				layoutType.bottomMargin = margin;
				lLayout.setLayoutParams(layoutType);
				for (int column = 0; column < columnCount; column++) {
					if (k * columnCount + column >= n)
						break;
					final int position = (k * columnCount + column);//当前组位置
					String text = temp.get(position).getvValue();//当前位置对应的值
					final int vid = temp.get(position).getVid();//当前位置对应的Id
					LinearLayout.LayoutParams type = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					// These branches match a columnCount of 3: column 2 is treated as the last
					// column, and the attrWidth formula counts four margins per row.
					if (column == 0) {
						type.leftMargin = margin;
						type.rightMargin = 0;
					} else if (column == 2) {
						type.leftMargin = 0;
						type.rightMargin = margin;
					} else {
						type.leftMargin = margin;
						type.rightMargin = margin;
					}
					type.width = attrWidth;
					TextView tvType = new TextView(this);
					tvType.setGravity(Gravity.CENTER);
					tvType.setText(text);
					tvType.setSingleLine(true);
					tvType.setMaxLines(1);
					tvType.setEllipsize(TruncateAt.END);
					tvType.setTextColor(Color.BLACK);
					tvType.setPadding(margin, attrPadding, margin, attrPadding);
					tvType.setLayoutParams(type);
					// Only this later padding takes effect, giving cells an equal attrPadding on
					// all sides.
					tvType.setPadding(attrPadding, attrPadding, attrPadding, attrPadding);
					tvType.setBackgroundResource(R.drawable.attribute_bg);
					// A cell is preselected when the Intent's vid for group i equals its own; its
					// vid is then recorded, so confirming without a tap still returns it. An empty
					// "Attr" list skips this.
					if (attrIndexes.size() != 0 && attrIndexes.get(i) == vid){
						tvType.setBackgroundResource(R.drawable.attribute_bg_selected);
						selectedIndexes.set(i, vid);
					}
					// The listener gets the group's vertical container, the group index i and this
					// cell's vid.
					tvType.setOnClickListener(new AttributeValueClickListener(this, llType,
							attrPadding, tvType, i, vid));
					lLayout.addView(tvType);
				}
				llType.addView(lLayout);
			}
			attrContainer.addView(llType);

			LinearLayout.LayoutParams lay = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			ImageView img = new ImageView(this);
			img.setImageResource(R.drawable.long_divider);
			img.setScaleType(ScaleType.FIT_XY);
			img.setLayoutParams(lay);
			attrContainer.addView(img);
		}
	}

	private void setListeners() {
		backButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
	}

	private void loadIntentData() {
		product = (Product) getIntent().getSerializableExtra("data");
		productHelper = AppDatabaseHelper.getInstance(this);
	}

	private void bindViews() {
		backButton = findViewById(R.id.common_back);
		titleText = (TextView) findViewById(R.id.common_title);
		attrContainer = (LinearLayout) findViewById(R.id.attrContainer);
		confirmButton = (TextView) findViewById(R.id.ProductBottomBuyButton);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_back:
			finish();
			break;
		case R.id.ProductBottomBuyButton://确定按钮
            // The list is empty only when no groups were built; the activity then closes without
            // setting a result, which leaves the caller with RESULT_CANCELED.
            if (selectedIndexes.size() == 0) {
				finish();
			} else {
                Intent intent = new Intent();
                // Entries are vids in group order, with 0 for groups left unchosen.
                intent.putIntegerArrayListExtra("buyAttrIndexs", selectedIndexes);
                setResult(RESULT_OK, intent);
                finish();
            }
			break;
		}
	}
}
