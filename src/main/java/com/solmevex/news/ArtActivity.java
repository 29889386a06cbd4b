/*
 * Shows the articles of one channel, passed as JSON in the "data" intent extra, as swipeable pages
 * of up to six tiles held in a ViewFlipper. Each page builder reads entries from a start index. It
 * records that index in currentPosition and the index after its last tile in nextPosition. A
 * forward fling builds from nextPosition with a randomly chosen six-tile style, and a backward
 * fling rebuilds from currentPosition minus pageSize; a forward fling on the last page instead
 * asks the server for older entries. onPause saves currentPosition, onResume rebuilds that page
 * with the stored layoutMode, and listened page animations block flings while they run.
 */
package com.solmevex.news;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.solmevex.app.net.RequestManager;
import com.solmevex.net.RequestBuilder;
import com.solmevex.net.util.NullErrorListener;
import com.solmevex.plug.BaseActivity2;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own gesture listener for page flings, as the click listener for the three header
 * buttons, and as the animation listener that gates flings while a page change animates.
 */
public class ArtActivity extends BaseActivity2 implements GestureDetector.OnGestureListener,
        View.OnClickListener, Animation.AnimationListener {
    /**
     * Built in onCreate with this activity as its listener; both dispatchTouchEvent and
     * onTouchEvent feed events to it.
     */
    private GestureDetector gestureDetector;
    /**
     * Holds the page views; the fling code trims it so that during a change only the shown page
     * and the newly built one are children.
     */
    private ViewFlipper viewFlipper;
    String channelName;
    /**
     * Parsed channel object; its "id" is sent with both refresh and load-more requests.
     */
    JSONObject channelInfo;
    /**
     * The channel's "entryList". Every page builder reads it by absolute index, so a page is
     * identified by the index of its first entry.
     */
    JSONArray entries;
    /**
     * One-based number of the shown page; it stays 0 until onCreate shows page 1.
     */
    int currentPage = 0;
    /**
     * Number of pages at six entries each, rounded up by computePageCount.
     */
    int pageCount;
    /**
     * Must stay equal to the six entries each full page consumes. Backward paging subtracts this
     * value to find the previous page's first entry.
     */
    private final int pageSize = 6;
    /**
     * Index in entries of the first entry on the shown page, set by whichever page builder ran
     * last.
     */
    private int currentPosition;
    /**
     * Six-item style of the shown page, 1, 2 or 3, matching the three six-item builders; it starts
     * at 1 because onCreate uses style one for a full first page.
     */
    private int layoutMode = 1;

    /**
     * Forward flings use the left-in and left-out pair, backward flings the right-in and right-out
     * pair.
     */
    private Animation leftInAnim;
    private Animation leftOutAnim;
    private Animation rightInAnim;
    private Animation rightOutAnim;

    private TextView nameView;

    private ImageView refreshButton;
    private ImageView favoriteButton;
    private ImageView backButton;
    
    /**
     * Shows "page/pageCount" and is written only by showPage.
     */
    private TextView pageText;
    
    /**
     * Handed to the ArticleLoader that the refresh button starts.
     */
    private NullErrorListener listener = new ArtErrorListener(this);

    /**
     * 是否可以继续加载更多的数据
     */
    boolean canLoadMore = true;

    /**
     * First-entry index saved by onPause. It is 0 before the first pause, so the first onResume
     * rebuilds from the start of the list.
     */
    int savedPosition;
    /**
     * Index just past the last entry of the shown page; the next forward fling starts building
     * there.
     */
    private int nextPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_artlist2);

        // Loaded once here and reused for every page change.
        leftInAnim = AnimationUtils.loadAnimation(this,
                R.anim.feature_push_left_in);
        leftOutAnim = AnimationUtils.loadAnimation(this,
                R.anim.feature_push_left_out);
        rightInAnim = AnimationUtils.loadAnimation(this,
                R.anim.feature_push_right_in);
        rightOutAnim = AnimationUtils.loadAnimation(this,
                R.anim.feature_push_right_out);

        // Only these two animations carry the listener, and each fling direction uses exactly one
        // of them: forward uses leftInAnim, backward uses rightOutAnim. So flipEnabled is cleared
        // and restored once per page change.
        rightOutAnim.setAnimationListener(this);
        leftInAnim.setAnimationListener(this);

        pageText = (TextView) findViewById(R.id.tvpage);

        viewFlipper = (ViewFlipper) findViewById(R.id.viewFlipper);
        // The single-argument constructor takes the activity as its OnGestureListener, which
        // routes flings to onFling below.
        gestureDetector = new GestureDetector(this);

        refreshButton = (ImageView) findViewById(R.id.iv_refresh);
        favoriteButton = (ImageView) findViewById(R.id.iv_favorite);
        backButton = (ImageView) findViewById(R.id.iv_back);

        refreshButton.setOnClickListener(this);
        favoriteButton.setOnClickListener(this);
        backButton.setOnClickListener(this);

        Intent intent = getIntent();
        // The extra must be a JSON object with "name" and "entryList"; refresh and load-more also
        // read its "id". A missing extra ends the activity at once.
        String data = intent.getStringExtra("data");
        if (data != null) {
            try {
                channelInfo = new JSONObject(data);
                channelName = channelInfo.getString("name");

                nameView = (TextView) findViewById(R.id.art_name);
                nameView.setText(channelName);

                entries = channelInfo.getJSONArray("entryList");
                // Computed before showPage so the label is right on first display, e.g. "1/3" for
                // 13 entries.
                pageCount = computePageCount();

                showPage(1);
            } catch (JSONException e) {
                e.printStackTrace();
                // Data without a channel's entry list is shown as no data.
                data = null;
            }
        }
        // Covers both a missing extra and a failed parse, where entries is still null; the return
        // keeps the switch below from reading it. When finish() is called inside onCreate, Android
        // skips onStart, onResume and onPause.
        if (data == null) {
            Toast.makeText(getApplicationContext(), "暂无数据！",
                    Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        // The first page's layout is chosen by the total entry count. Fewer than six entries get a
        // matching smaller layout, and six or more use style one, agreeing with layoutMode's
        // initial value. onResume, which runs next, clears the flipper and rebuilds this same page
        // from savedPosition 0.
        switch (entries.length()) {
        case 1:
            addSingleItemPage(0);
            break;
        case 2:
            addTwoItemPage(0);
            break;
        case 3:
            addThreeItemPage(0);
            break;
        case 4:
            addFourItemPage(0);
            break;
        case 5:
            addFiveItemPage(0);
            break;
        default:
            addSixItemPageStyleOne(0);
            break;
        }
    }

    /**
     * Ceiling division of the entry count by pageSize: 13 entries give 13 / 6 = 2 plus one for the
     * remainder, so 3 pages; 12 give exactly 2; an empty list gives 0.
     */
    final int computePageCount() {
        int count = entries.length();
        return count % pageSize == 0 ? count / pageSize : count / pageSize + 1;
    }

    /**
     * 数据变化后重算页数，并在第page页重建当前页。前面的每页都是六条，所以该页从(page - 1) * 6开始。
     */
    final void rebuildPage(int page) {
        pageCount = computePageCount();
        showPage(page);
        // Clearing before building leaves the rebuilt page as the flipper's only child.
        viewFlipper.removeAllViews();
        buildPageForMode((page - 1) * pageSize);
    }

    /**
     * Builds a small half-width tile whose title size steps down with title length; titles already
     * recorded as shown turn grey. The index is the entry's position in entries and is passed,
     * with the entry and the tile, to the click listener.
     */
    private View createItemView(JSONObject entry, int index) {
        View view = LayoutInflater.from(getApplicationContext()).inflate(
                R.layout.layout_sub, null);
        try {
            TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);
            String title = entry.getString("title");
            int count = title.length();

            // Titles under 7 characters get title_large, 7 to 13 get title_middle, and 14 or more
            // get title_small; a 10-character title therefore gets title_middle.
            if (count < 7) {
                tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(
                        R.dimen.title_large));
            } else if (count >= 7 && count < 14) {
                tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(
                        R.dimen.title_middle));
            } else {
                tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(
                        R.dimen.title_small));
            }

            tvTitle.setText(title);

            // Looks up the entry's docid in AlreadyShowStore; a match greys the title.
            if (AlreadyShowStore.isAlreadyShown(getApplicationContext(),
                    entry.getString("docid"))) {

                tvTitle.setTextColor(Color.parseColor("#ffbbbbbb"));
            }

            TextView tvPtime = (TextView) view.findViewById(R.id.tvPtime);

            tvPtime.setText(formatRelativeTime(entry.getString("ptime")));

        } catch (JSONException e) {
            e.printStackTrace();
        }

        RelativeLayout layout = (RelativeLayout) view
                .findViewById(R.id.rl_content);

        layout.setOnClickListener(new SingleItemClickListener(this, entry,
                layout, index));
        return view;
    }

    /**
     * Builds a full-width tile at the fixed title size. With changeBackgroundColor set it becomes
     * the page's highlighted tile: blue background, white text, and the entry's "ico" image
     * requested through ConditionalImageLoader, whose callback receives the tile and both text
     * views.
     */
    private View createArticleView(JSONObject entry, int index,
            boolean changeBackgroundColor) {
        View view = LayoutInflater.from(getApplicationContext()).inflate(
                R.layout.layout_sub, null);
        try {
            TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);

            tvTitle.setText(entry.getString("title"));
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.title));

            if (AlreadyShowStore.isAlreadyShown(getApplicationContext(),
                    entry.getString("docid"))) {

                // A highlighted tile keeps white text even when it has already been shown; only
                // plain tiles turn grey.
                if (!changeBackgroundColor) {
                    tvTitle.setTextColor(Color.parseColor("#ffbbbbbb"));
                }
            }

            TextView tvPtime = (TextView) view.findViewById(R.id.tvPtime);

            tvPtime.setText(formatRelativeTime(entry.getString("ptime")));
            if (changeBackgroundColor) {
                view.setBackgroundColor(Color.rgb(0, 153, 204));
                tvTitle.setTextColor(Color.WHITE);
                tvPtime.setTextColor(Color.WHITE);
                String uri = entry.getString("ico");
                // A new loader is created for each highlighted tile built.
                ConditionalImageLoader conditionalImageLoader = new ConditionalImageLoader(
                        getApplicationContext());
                conditionalImageLoader.loadBitmap(uri,
                        new TitleBackgroundCallback(this, view,
                                tvTitle, tvPtime));

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        RelativeLayout layout = (RelativeLayout) view
                .findViewById(R.id.rl_content);

        // This listener also receives the highlight flag, unlike the one used for small tiles.
        layout.setOnClickListener(new ItemClickListener(this, entry,
                changeBackgroundColor, layout, index));

        return view;
    }

    /**
     * Turns a "yyyy-MM-dd HH:mm:ss" timestamp into the entry's age in whole days, else hours, else
     * minutes, using the device's default time zone for both dates. An unparsable ptime yields an
     * empty string.
     */
    private static String formatRelativeTime(String ptime) {
        String relativeTime = "";
        SimpleDateFormat format = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());

        // Formatting now and parsing it back drops the milliseconds, so both dates compare at
        // whole-second precision.
        String currentTime = format.format(curDate);
        System.out.println("当前时间：" + currentTime);

        Date date;
        try {
            date = format.parse(currentTime);
            Date pdate = format.parse(ptime);
            // Worked case: a gap of 1 day 3 h 20 min gives day 1 and reads "1天前". A gap of 2 h 5
            // min gives day 0 and hour 2 and reads "2小时前". A gap of 40 seconds makes all three
            // values 0.
            long l = date.getTime() - pdate.getTime();
            long day = l / (24 * 60 * 60 * 1000);
            long hour = (l / (60 * 60 * 1000) - day * 24);
            long min = ((l / (60 * 1000)) - day * 24 * 60 - hour * 60);
            if (day > 0) {
                relativeTime = day + "天前";
            } else if (hour > 0) {
                relativeTime = hour + "小时前";
            } else if (min > 0) {
                relativeTime = min + "分钟前";
            } else {
                // Reached when under a minute has passed or ptime lies in the future; truncating
                // division keeps day, hour and min at zero or below for any negative gap.
                relativeTime = "1分钟前";
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return relativeTime;
    }

    /**
     * Fills the whole page with one highlighted tile; buildPageForMode picks it when exactly one
     * entry remains. Afterwards nextPosition is index + 1.
     */
    private void addSingleItemPage(int index) {
        try {
            currentPosition = index;

            LinearLayout container = new LinearLayout(getApplicationContext());

            container.setOrientation(LinearLayout.VERTICAL);

            // The container is appended to the flipper first and filled afterwards; the fling code
            // relies on the newest page being the flipper's last child.
            viewFlipper.addView(container);

            LayoutParams fillScreenParams = new LayoutParams(
                    LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

            LinearLayout rowContainer = new LinearLayout(getApplicationContext());

            // index++ passes the current entry and then advances, so index ends one past the
            // entries this page consumed.
            View firstLevelItem = createArticleView(
                    entries.getJSONObject(index++), currentPosition, true);

            rowContainer.addView(firstLevelItem, fillScreenParams);

            container.addView(rowContainer, fillScreenParams);
            nextPosition = index;

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Two stacked full-width rows: the highlighted entry at index, then a plain article at index +
     * 1, with a divider appended under the second row. Rows take weight 0.25 in the page and tiles
     * weight 0.5 in their row.
     */
    private void addTwoItemPage(int index) {
        try {
            currentPosition = index;

            LinearLayout container = new LinearLayout(getApplicationContext());

            container.setOrientation(LinearLayout.VERTICAL);

            viewFlipper.addView(container);

            LayoutParams containerRow = new LayoutParams(
                    LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, 0.25f);

            LayoutParams itemParams = new LayoutParams(
                    LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, 0.5f);

            LinearLayout firstLevelContainer = new LinearLayout(
                    getApplicationContext());

            View firstLevelItem = createArticleView(
                    entries.getJSONObject(index++), currentPosition, true);

            firstLevelContainer.addView(firstLevelItem, itemParams);

            container.addView(firstLevelContainer, containerRow);

            LinearLayout secondLevelContainer = new LinearLayout(
                    getApplicationContext());

            // Java evaluates arguments left to right, so index - 1 is read after index++ and
            // equals the position of the entry just fetched.
            View secondLevelItem = createArticleView(
                    entries.getJSONObject(index++), index - 1, false);

            secondLevelContainer.addView(secondLevelItem, itemParams);

            container.addView(secondLevelContainer, containerRow);

            addHorizontalDivider(container);
            nextPosition = index;

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends a 1-pixel-high, full-width gray line with 10-pixel side margins at the end of
     * parentView, so it sits below whatever row was added last.
     */
    private void addHorizontalDivider(ViewGroup parentView) {
        LayoutParams dividerParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, 1);
        dividerParams.setMargins(10, 0, 10, 0);

        ImageView divider = new ImageView(getApplicationContext());
        divider.setImageDrawable(new ColorDrawable(Color
                .parseColor("#5F5F5F")));
        divider.setLayoutParams(dividerParams);

        parentView.addView(divider);
    }

    /**
     * Draws the separator between the two tiles of a row; callers invoke it after adding the left
     * tile and before the right one.
     */
    private void addVerticalDivider(ViewGroup parentView) {
        LayoutParams dividerParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, 1);
        dividerParams.setMargins(0, 10, 0, 10);

        ImageView divider = new ImageView(getApplicationContext());
        divider.setImageDrawable(new ColorDrawable(Color
                .parseColor("#5F5F5F")));
        divider.setLayoutParams(dividerParams);

        // This addView overload takes width then height, so the line is 1 pixel wide and as tall
        // as the row, and it is appended after the left tile.
        parentView
                .addView(divider, 1, ViewGroup.LayoutParams.FILL_PARENT);
    }

    /**
     * Highlighted entry on top, then a row of two small tiles split by a vertical line. It
     * consumes three entries, e.g. indices 12 to 14, leaving nextPosition at 15.
     */
    private void addThreeItemPage(int index) {
        try {
            currentPosition = index;

            LinearLayout container = new LinearLayout(getApplicationContext());

            container.setOrientation(LinearLayout.VERTICAL);

            viewFlipper.addView(container);

            LayoutParams containerRowParams = new LayoutParams(
                    LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, 0.25f);

            LayoutParams itemParams = new LayoutParams(
                    LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, 0.5f);

            LinearLayout firstLevelContainer = new LinearLayout(
                    getApplicationContext());

            View firstLevelItem = createArticleView(
                    entries.getJSONObject(index++), currentPosition, true);

            firstLevelContainer.addView(firstLevelItem, itemParams);

            container.addView(firstLevelContainer, containerRowParams);

            LinearLayout secondLevelContainer = new LinearLayout(
                    getApplicationContext());

            secondLevelContainer.setOrientation(LinearLayout.HORIZONTAL);

            View secondLeftItem = createItemView(entries.getJSONObject(index++),
                    index - 1);

            View secondRightItem = createItemView(entries.getJSONObject(index++),
                    index - 1);

            secondLevelContainer.addView(secondLeftItem, itemParams);

            addVerticalDivider(secondLevelContainer);

            secondLevelContainer.addView(secondRightItem, itemParams);

            container.addView(secondLevelContainer, containerRowParams);
            nextPosition = index;
            addHorizontalDivider(container);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds a plain full-width article as a third row to the three-entry layout, giving
     * highlighted, pair and single, and consumes four entries.
     */
    private void addFourItemPage(int index) {
        try {
            currentPosition = index;

            LinearLayout container = new LinearLayout(getApplicationContext());

            container.setOrientation(LinearLayout.VERTICAL);

            viewFlipper.addView(container);

            LayoutParams containerRowParams = new LayoutParams(
                    LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, 0.25f);

            LayoutParams itemParams = new LayoutParams(
                    LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, 0.5f);

            LinearLayout firstLevelContainer = new LinearLayout(
                    getApplicationContext());

            View firstLevelItem = createArticleView(
                    entries.getJSONObject(index++), currentPosition, true);

            firstLevelContainer.addView(firstLevelItem, itemParams);

            container.addView(firstLevelContainer, containerRowParams);

            LinearLayout secondLevelContainer = new LinearLayout(
                    getApplicationContext());

            secondLevelContainer.setOrientation(LinearLayout.HORIZONTAL);

            View secondLeftItem = createItemView(entries.getJSONObject(index++),
                    index - 1);

            View secondRightItem = createItemView(entries.getJSONObject(index++),
                    index - 1);

            secondLevelContainer.addView(secondLeftItem, itemParams);

            addVerticalDivider(secondLevelContainer);

            secondLevelContainer.addView(secondRightItem, itemParams);

            container.addView(secondLevelContainer, containerRowParams);

            addHorizontalDivider(container);

            LinearLayout thirdLevelContainer = new LinearLayout(
                    getApplicationContext());
            thirdLevelContainer.setOrientation(LinearLayout.HORIZONTAL);

            View thirdLevelItem = createArticleView(
                    entries.getJSONObject(index++), index - 1, false);

            thirdLevelContainer.addView(thirdLevelItem, itemParams);

            container.addView(thirdLevelContainer, containerRowParams);
            nextPosition = index;

            addHorizontalDivider(container);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Highlighted entry followed by two rows of paired small tiles, consuming five entries.
     */
    private void addFiveItemPage(int index) {
        try {
            currentPosition = index;

            LinearLayout container = new LinearLayout(getApplicationContext());

            container.setOrientation(LinearLayout.VERTICAL);

            viewFlipper.addView(container);

            LayoutParams containerRowParams = new LayoutParams(
                    LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, 0.25f);

            LayoutParams itemParams = new LayoutParams(
                    LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, 0.5f);

            LinearLayout firstLevelContainer = new LinearLayout(
                    getApplicationContext());

            View firstLevelItem = createArticleView(
                    entries.getJSONObject(index++), currentPosition, true);

            firstLevelContainer.addView(firstLevelItem, itemParams);

            container.addView(firstLevelContainer, containerRowParams);

            LinearLayout secondLevelContainer = new LinearLayout(
                    getApplicationContext());

            secondLevelContainer.setOrientation(LinearLayout.HORIZONTAL);

            View secondLeftItem = createItemView(entries.getJSONObject(index++),
                    index - 1);

            View secondRightItem = createItemView(entries.getJSONObject(index++),
                    index - 1);

            secondLevelContainer.addView(secondLeftItem, itemParams);

            addVerticalDivider(secondLevelContainer);

            secondLevelContainer.addView(secondRightItem, itemParams);

            container.addView(secondLevelContainer, containerRowParams);

            addHorizontalDivider(container);

            LinearLayout thirdLevelContainer = new LinearLayout(
                    getApplicationContext());
            thirdLevelContainer.setOrientation(LinearLayout.HORIZONTAL);

            View thirdLeftItem = createItemView(entries.getJSONObject(index++),
                    index - 1);

            View thirdRightItem = createItemView(entries.getJSONObject(index++),
                    index - 1);

            thirdLevelContainer.addView(thirdLeftItem, itemParams);

            addVerticalDivider(thirdLevelContainer);

            thirdLevelContainer.addView(thirdRightItem, itemParams);

            container.addView(thirdLevelContainer, containerRowParams);

            addHorizontalDivider(container);
            nextPosition = index;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps the label and currentPage in step, e.g. showPage(2) with pageCount 3 shows "2/3". It
     * builds no views.
     */
    final void showPage(int page) {
        pageText.setText(page + "/" + pageCount);
        currentPage = page;
    }

    /**
     * Six-entry style one, stored as layoutMode 1: highlighted, pair, pair, then a plain article.
     * Like styles two and three, it uses exactly pageSize entries, which backward paging relies
     * on.
     */
    private void addSixItemPageStyleOne(int index) {
        try {
            currentPosition = index;
            LinearLayout container = new LinearLayout(getApplicationContext());

            container.setOrientation(LinearLayout.VERTICAL);

            viewFlipper.addView(container);

            LayoutParams containerRowParams = new LayoutParams(
                    LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, 0.25f);

            LayoutParams itemParams = new LayoutParams(
                    LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, 0.5f);

            LinearLayout firstLevelContainer = new LinearLayout(
                    getApplicationContext());

            View firstLevelItem = createArticleView(
                    entries.getJSONObject(index++), currentPosition, true);

            firstLevelContainer.addView(firstLevelItem, itemParams);

            container.addView(firstLevelContainer, containerRowParams);

            LinearLayout secondLevelContainer = new LinearLayout(
                    getApplicationContext());

            secondLevelContainer.setOrientation(LinearLayout.HORIZONTAL);

            View secondLeftItem = createItemView(entries.getJSONObject(index++),
                    index - 1);

            View secondRightItem = createItemView(entries.getJSONObject(index++),
                    index - 1);

            secondLevelContainer.addView(secondLeftItem, itemParams);

            addVerticalDivider(secondLevelContainer);

            secondLevelContainer.addView(secondRightItem, itemParams);

            container.addView(secondLevelContainer, containerRowParams);

            addHorizontalDivider(container);

            LinearLayout thirdLevelContainer = new LinearLayout(
                    getApplicationContext());
            thirdLevelContainer.setOrientation(LinearLayout.HORIZONTAL);

            View thirdLeftItem = createItemView(entries.getJSONObject(index++),
                    index - 1);

            View thirdRightItem = createItemView(entries.getJSONObject(index++),
                    index - 1);

            thirdLevelContainer.addView(thirdLeftItem, itemParams);

            addVerticalDivider(thirdLevelContainer);

            thirdLevelContainer.addView(thirdRightItem, itemParams);

            container.addView(thirdLevelContainer, containerRowParams);

            addHorizontalDivider(container);

            LinearLayout fourthLevelContainer = new LinearLayout(
                    getApplicationContext());
            fourthLevelContainer.setOrientation(LinearLayout.HORIZONTAL);

            View fourthLevelItem = createArticleView(
                    entries.getJSONObject(index++), index - 1, false);

            fourthLevelContainer.addView(fourthLevelItem, itemParams);

            container.addView(fourthLevelContainer, containerRowParams);
            nextPosition = index;

            addHorizontalDivider(container);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Six-entry style two, stored as layoutMode 2: plain article, pair, highlighted article, pair.
     */
    private void addSixItemPageStyleTwo(int index) {
        try {
            currentPosition = index;

            LinearLayout container = new LinearLayout(getApplicationContext());

            container.setOrientation(LinearLayout.VERTICAL);

            viewFlipper.addView(container);

            LayoutParams containerRowParams = new LayoutParams(
                    LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, 0.25f);

            LayoutParams itemParams = new LayoutParams(
                    LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, 0.5f);

            LinearLayout firstLevelContainer = new LinearLayout(
                    getApplicationContext());

            View firstLevelItem = createArticleView(
                    entries.getJSONObject(index++), currentPosition, false);

            firstLevelContainer.addView(firstLevelItem, itemParams);

            container.addView(firstLevelContainer, containerRowParams);
            addHorizontalDivider(container);

            LinearLayout secondLevelContainer = new LinearLayout(
                    getApplicationContext());

            secondLevelContainer.setOrientation(LinearLayout.HORIZONTAL);

            View secondLeftItem = createItemView(entries.getJSONObject(index++),
                    index - 1);

            View secondRightItem = createItemView(entries.getJSONObject(index++),
                    index - 1);

            secondLevelContainer.addView(secondLeftItem, itemParams);

            addVerticalDivider(secondLevelContainer);

            secondLevelContainer.addView(secondRightItem, itemParams);

            container.addView(secondLevelContainer, containerRowParams);

            LinearLayout thirdLevelContainer = new LinearLayout(
                    getApplicationContext());
            thirdLevelContainer.setOrientation(LinearLayout.HORIZONTAL);

            View thirdLevelItem = createArticleView(
                    entries.getJSONObject(index++), index - 1, true);

            thirdLevelContainer.addView(thirdLevelItem, itemParams);

            container.addView(thirdLevelContainer, containerRowParams);

            LinearLayout fourthLevelContainer = new LinearLayout(
                    getApplicationContext());
            fourthLevelContainer.setOrientation(LinearLayout.HORIZONTAL);

            View fourthLeftItem = createItemView(entries.getJSONObject(index++),
                    index - 1);
            View fourthRightItem = createItemView(entries.getJSONObject(index++),
                    index - 1);

            fourthLevelContainer.addView(fourthLeftItem, itemParams);

            addVerticalDivider(fourthLevelContainer);

            fourthLevelContainer.addView(fourthRightItem, itemParams);

            container.addView(fourthLevelContainer, containerRowParams);
            nextPosition = index;

            addHorizontalDivider(container);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Six-entry style three, stored as layoutMode 3: pair, plain article, pair, with the
     * highlighted article last.
     */
    private void addSixItemPageStyleThree(int index) {
        try {
            currentPosition = index;

            LinearLayout container = new LinearLayout(getApplicationContext());

            container.setOrientation(LinearLayout.VERTICAL);

            viewFlipper.addView(container);

            LayoutParams containerRowParams = new LayoutParams(
                    LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, 0.25f);

            LayoutParams itemParams = new LayoutParams(
                    LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, 0.5f);

            LinearLayout firstLevelContainer = new LinearLayout(
                    getApplicationContext());
            firstLevelContainer.setOrientation(LinearLayout.HORIZONTAL);

            View firstLeftItem = createItemView(entries.getJSONObject(index++),
                    index - 1);
            View firstRightItem = createItemView(entries.getJSONObject(index++),
                    index - 1);

            firstLevelContainer.addView(firstLeftItem, itemParams);

            addVerticalDivider(firstLevelContainer);

            firstLevelContainer.addView(firstRightItem, itemParams);

            container.addView(firstLevelContainer, containerRowParams);
            addHorizontalDivider(container);

            LinearLayout secondLevelContainer = new LinearLayout(
                    getApplicationContext());

            View secondLevelItem = createArticleView(
                    entries.getJSONObject(index++), index - 1, false);

            secondLevelContainer.addView(secondLevelItem, itemParams);

            container.addView(secondLevelContainer, containerRowParams);
            addHorizontalDivider(container);

            LinearLayout thirdLevelContainer = new LinearLayout(
                    getApplicationContext());
            thirdLevelContainer.setOrientation(LinearLayout.HORIZONTAL);

            View secondLeftItem = createItemView(entries.getJSONObject(index++),
                    index - 1);
            View secondRightItem = createItemView(entries.getJSONObject(index++),
                    index - 1);

            thirdLevelContainer.addView(secondLeftItem, itemParams);

            addVerticalDivider(thirdLevelContainer);

            thirdLevelContainer.addView(secondRightItem, itemParams);

            container.addView(thirdLevelContainer, containerRowParams);

            LinearLayout fourthLevelContainer = new LinearLayout(
                    getApplicationContext());
            fourthLevelContainer.setOrientation(LinearLayout.HORIZONTAL);

            View thirdLevelItem = createArticleView(
                    entries.getJSONObject(index++), index - 1, true);

            fourthLevelContainer.addView(thirdLevelItem, itemParams);

            container.addView(fourthLevelContainer, containerRowParams);
            nextPosition = index;

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Chooses a builder by how many entries remain from position. Counts 1 to 5 get the matching
     * smaller layout, and any other count uses the six-item style stored in layoutMode, so
     * onResume and rebuildPage redraw a page in the style it was shown with. With 14 entries and
     * position 12, two remain and addTwoItemPage runs.
     */
    private void buildPageForMode(int position) {
        switch (entries.length() - position) {
        case 1:
            addSingleItemPage(position);
            break;
        case 2:
            addTwoItemPage(position);
            break;
        case 3:
            addThreeItemPage(position);
            break;
        case 4:
            addFourItemPage(position);
            break;
        case 5:
            addFiveItemPage(position);
            break;
        default:
            if (layoutMode == 1) {
                addSixItemPageStyleOne(position);
            } else if (layoutMode == 2) {
                addSixItemPageStyleTwo(position);
            } else if (layoutMode == 3) {
                addSixItemPageStyleThree(position);
            }
            break;
        }
    }

    /**
     * Same selection as buildPageForMode, but a full page gets a random style. Fling navigation
     * uses it, so revisiting a page can show it in a different arrangement.
     */
    private void buildPageRandomMode(int position) {
        switch (entries.length() - position) {
        case 1:
            addSingleItemPage(position);
            break;
        case 2:
            addTwoItemPage(position);
            break;
        case 3:
            addThreeItemPage(position);
            break;
        case 4:
            addFourItemPage(position);
            break;
        case 5:
            addFiveItemPage(position);
            break;
        default:
            // pick one of the three six-item layouts at random and remember it
            int random = new Random().nextInt(500);
            // random lies between 0 and 499, so random % 3 is always 0, 1 or 2 and exactly one
            // branch runs.
            if ((random % 3) == 0) {
                addSixItemPageStyleOne(position);
                layoutMode = 1;
            } else if ((random % 3) == 1) {
                addSixItemPageStyleTwo(position);
                layoutMode = 2;
            } else if ((random % 3) == 2) {
                addSixItemPageStyleThree(position);
                layoutMode = 3;
            }
            break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        viewFlipper.removeAllViews();
        switch (layoutMode) {
        case 1:
            buildPageForMode(savedPosition);
            break;
        case 2:
            buildPageForMode(savedPosition);
            break;
        case 3:
            buildPageForMode(savedPosition);
            break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 记下离开时所在页的第一条，返回时onResume从这里重建同一页
        savedPosition = currentPosition;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    /**
     * Cleared when a listened page animation starts and set again when it ends, so flings during a
     * transition are ignored.
     */
    private boolean flipEnabled = true;

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
            float velocityY) {
        if (!flipEnabled) {
            return false;
        }
        if (e1.getX() - e2.getX() > 120) {
            // On the last page a forward fling requests older entries instead of turning the page;
            // LoadMoreCallback receives the result.
            if (currentPage == pageCount) {
                if (canLoadMore) {
                    Toast.makeText(getApplicationContext(), "加载更多数据！",
                            Toast.LENGTH_LONG).show();
                    showLoading();
                    // Cleared before sending, so further flings on the last page send nothing
                    // while this flag stays false.
                    canLoadMore = false;
                    LoadMoreCallback loadMoreCallback = new LoadMoreCallback(this);
                    try {
                        RequestManager requestManager = new RequestManager(
                                getApplicationContext());
                        requestManager.setResultCallback(loadMoreCallback);
                        RequestBuilder builder = new RequestBuilder(
                                getApplicationContext(), "artList");
                        builder.putBodyField("channel_id",
                                channelInfo.getString("id"));
                        // With entries present, the docid of the last one is sent as
                        // target_art_id; an empty list omits the field.
                        if (entries.length() != 0) {
                            JSONObject last = entries
                                    .getJSONObject(entries.length() - 1);
                            builder.putBodyField("target_art_id",
                                    last.getString("docid"));
                        }

                        // Asks for 24 entries, four full pages at six each, marked "old".
                        builder.putBodyField("count", "24");
                        builder.putBodyField("new_old", "old");
                        requestManager.send(builder);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            } else if (currentPage < pageCount) {
                // Only the shown page (the flipper's last child) stays; the new page is appended
                // after it and shown.
                viewFlipper.removeViews(0, viewFlipper.getChildCount() - 1);
                // showPage runs before the build, and the build starts at nextPosition, which the
                // shown page's builder set.
                showPage(currentPage + 1);
                buildPageRandomMode(nextPosition);
                // Animations are set before setDisplayedChild, which plays them while switching
                // from the old page to the new last child.
                viewFlipper.setInAnimation(leftInAnim);
                viewFlipper.setOutAnimation(leftOutAnim);
                viewFlipper.setDisplayedChild(viewFlipper.getChildCount() - 1);
            }
            return true;
        } else if (e1.getX() - e2.getX() < -120) {
            // A backward fling on the first page closes the activity.
            if (currentPage == 1) {
                finish();
            } else if (currentPage > 1) {

                // As when going forward, every page but the shown one is dropped first, so the
                // rebuilt page lands right after it.
                viewFlipper.removeViews(0, viewFlipper.getChildCount() - 1);
                showPage(currentPage - 1);
                // Steps back one full page from the shown page's first entry, e.g. from index 12
                // on page 3 to index 6 on page 2.
                buildPageRandomMode(currentPosition - pageSize);
                viewFlipper.setInAnimation(rightInAnim);
                viewFlipper.setOutAnimation(rightOutAnim);
                // The rebuilt page is the flipper's last child.
                viewFlipper.setDisplayedChild(viewFlipper.getChildCount() - 1);
            }
            return true;
        }

        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
            float distanceY) {

        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {

        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The detector sees every touch before the child tiles do, so flings over clickable tiles
        // are still detected. The UP that ends a fling reaches the tiles as a cancel, not a click.
        if (gestureDetector.onTouchEvent(event) && event.getActionMasked() == MotionEvent.ACTION_UP) {
            event.setAction(MotionEvent.ACTION_CANCEL);
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches that no child consumed also reach the detector here.
        return gestureDetector.onTouchEvent(event);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        Log.i("data", "onAnimationEnd");
        flipEnabled = true;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {
        flipEnabled = false;
    }

    @Override
    public void onClick(View v) {
        // Handles the three header buttons by view id; any other id does nothing.
        switch (v.getId()) {
        case R.id.iv_refresh:
            // Refresh shows the loading state and reloads the channel by its "id"; ArtDataCallback
            // receives the data and ArtErrorListener any error.
            showLoading();
            try {
                String channelID = channelInfo.getString("id");
                ArticleLoader loader = new ArticleLoader(getApplicationContext(), channelID);
                loader.setErrorListener(listener);
                loader.load(new ArtDataCallback(this), true);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            break;
        case R.id.iv_favorite:
            // Favorite opens StoreListActivity2, and back closes this activity.
            Intent viewFavoriteListIntent = new Intent(getApplicationContext(),
                    StoreListActivity2.class);
            startActivity(viewFavoriteListIntent);
            break;
        case R.id.iv_back:
            finish();
            break;
        default:
            break;
        }
    }


}
