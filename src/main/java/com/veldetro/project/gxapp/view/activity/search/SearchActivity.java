/*
 * Runs news searches and keeps a short local history of search terms in the "search" table of a
 * SQLite database. Pressing the keyboard's search key sends request id 1 through httpCent, records
 * the term with searchContent and switches from the history panel to the results panel. dataBack
 * then fills the results list from the reply. searchList reloads the history into list, which
 * SearchAdapter displays. Tapping a history row refreshes its time and searches again, and
 * clearing the input returns to the history panel. The adapter's delete callback removes one term,
 * and iv_delete_h removes all of them.
 */
package com.veldetro.project.gxapp.view.activity.search;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.veldetro.project.gxapp.R;
import com.veldetro.project.gxapp.model.beans.SearchHistory;
import com.veldetro.project.gxapp.model.utils.MyDBHelper;
import com.veldetro.project.gxapp.model.utils.MyUtils;
import com.veldetro.project.gxapp.view.adapter.SearchAdapter;
import com.veldetro.project.gxapp.view.adapter.SearchContentAdapter;
import com.veldetro.project.gxapp.view.base.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SearchActivity extends BaseActivity implements SearchAdapter.AdapterClickListener {
    private MyDBHelper mydb;
    /**
     * Results of the latest search, refilled by each id 1 reply and shown through
     * searchContentAdapter.
     */
    private List<SearchHistory> listHis = new ArrayList<>();
    /**
     * History terms, newest first. SearchAdapter receives this same list object, so searchList
     * refills it in place and notifies the adapter instead of replacing it.
     */
    private List<String> list = new ArrayList<>();
    /**
     * Scratch list holding the terms in query order, oldest first, before searchList reverses them
     * into list.
     */
    private List<String> listnum = new ArrayList<>();
    EditText evContent;

    ImageView iv_delete, iv_delete_h;
    TextView tv_cancel;
    ListView listView;
    LinearLayout linHistory;
    ListView listSearch;
    private SearchAdapter searchAdapter;
    LinearLayout linContent;
    TextView tv_listNum;
    private SearchContentAdapter searchContentAdapter;
    private SQLiteDatabase dbRead;
    private SQLiteDatabase dbWrite;
    private SQLiteDatabase deletedb;

    private void init() {
        evContent = (EditText) findViewById(R.id.ev_content);
        listView = (ListView) findViewById(R.id.listView);
        linHistory = (LinearLayout) findViewById(R.id.lin_history);
        listSearch = (ListView) findViewById(R.id.list_search);
        linContent = (LinearLayout) findViewById(R.id.lin_content);
        tv_listNum = (TextView) findViewById(R.id.tv_listNum);
        iv_delete = (ImageView) findViewById(R.id.iv_delete);
        iv_delete_h = (ImageView) findViewById(R.id.iv_delete_h);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        iv_delete_h.setOnClickListener(this);
        iv_delete.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Three views share this handler: iv_delete empties the input, iv_delete_h clears the
        // history and tv_cancel leaves the screen.
        int rid=v.getId();
        switch (rid){
            case R.id.iv_delete:
                evContent.setText("");
                break;
            case R.id.iv_delete_h:
                deletedb = mydb.getWritableDatabase();
                // A null where clause deletes every row; searchList then reloads so the emptied
                // history shows at once.
                deletedb.delete("search", null, null);
                searchList();
                break;
            case R.id.tv_cancel:
                finish();
                closeEV();
                break;
        }
    }

    @Override
    public void initView() {
        hideTitleBar();
        init();
        setTitleBarColor(R.color.white);
        // History lives in myDB.db at schema version 1; every read and write below goes through
        // this helper.
        mydb = new MyDBHelper(this, "myDB.db", null, 1);
        evContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                // Only the keyboard's search action triggers a search. Returning false lets the
                // system's own handling of the key run as well.
                if (actionId== EditorInfo.IME_ACTION_SEARCH){
                    if (!MyUtils.isNullOrEmpty(getEditString(evContent))){
                        // Id 1 routes the reply to the branch in dataBack that fills the results
                        // list.
                        httpCent.searchList(getEditString(evContent),SearchActivity.this,1);
                        searchContent(getEditString(evContent));
                        linContent.setVisibility(View.VISIBLE);
                        linHistory.setVisibility(View.GONE);
                        MyUtils.hideSoftInput(SearchActivity.this);
                    }else {
                        mToast("请输入搜索内容");
                    }
                }
                return false;
            }
        });

        // searchAdapter must exist before the first searchList call, because searchList ends by
        // notifying it.
        searchAdapter=new SearchAdapter(this,list);
        searchAdapter.setAdapterClickListener(this);
        listView.setAdapter(searchAdapter);
        searchList();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The time string is zero-padded and runs from year down to second, so string
                // order equals time order; "09:05:00" sorts before "10:00:00". searchList relies
                // on this when it orders by search_time.
                String time = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss").format(new Date(System.currentTimeMillis()));
                dbWrite=mydb.getWritableDatabase();
                ContentValues values=new ContentValues();
                values.put("search_time",time);
                // Refreshing the tapped term's time moves it to the top the next time searchList
                // runs; list itself is not reloaded here, so the indices in list are unchanged.
                dbWrite.update("search",values,"search_content = ?",new String[]{list.get(position)});
                evContent.setText(list.get(position));
                httpCent.searchList(getEditString(evContent),SearchActivity.this,1);
                linContent.setVisibility(View.VISIBLE);
                linHistory.setVisibility(View.GONE);
                MyUtils.hideSoftInput(SearchActivity.this);
            }
        });
        evContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only a fully empty input switches back to the history panel and reloads it;
                // partial edits leave the results in place.
                if (s.toString().length() == 0) {
                    linContent.setVisibility(View.GONE);
                    linHistory.setVisibility(View.VISIBLE);
                    searchList();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        searchList();
    }

    @Override
    public void dataBack(Object object, int id) {
        if (id==1){
            listHis.clear();
            String data = (String) object;
            // The id 1 reply is a JSON array of SearchHistory objects; its size fills the result
            // count text.
            listHis.addAll(JSON.parseArray(data,SearchHistory.class));
            tv_listNum.setText("搜索到"+listHis.size()+"条相关新闻");
            // A new adapter is built on each reply, and it receives the current input text along
            // with the results.
            searchContentAdapter=new SearchContentAdapter(this,listHis,getEditString(evContent));
            listSearch.setAdapter(searchContentAdapter);
            searchContentAdapter.notifyDataSetChanged();
        }
        // The superclass handler runs after the results are shown, for every id.
        super.dataBack(object, id);
    }

    public void closeEV() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(evContent.getWindowToken(), 0);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_search;
    }

    @Override
    public void initData() {

    }

    @Override
    public void delete(int id) {
        deletedb = mydb.getWritableDatabase();
        deletedb.delete("search", "search_content = ?", new String[]{list.get(id)});
        searchList();
    }

    /**
     * Expects a non-empty term; the editor action only calls it after the input is checked for
     * being empty.
     */
    public void searchContent(String str) {
        // The history table keeps at most five entries. With none stored, the term is inserted at
        // once. With exactly five and a new term, the entry at index 4 (the oldest, because list is
        // newest first) is deleted before the insert, so the total does not grow. Otherwise a new
        // term is inserted and a stored one only refreshes its time. The in-memory list is not
        // reloaded here, so it still holds the old contents.
        if (list.size()==0){
            String time1 = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss").format(new Date(System.currentTimeMillis()));
            dbWrite = mydb.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("search_content", str);
            values.put("search_time", time1);
            dbWrite.insert("search", null, values);
            dbWrite.close();
        }else if (list.size()==5 && !list.contains(str)){
            deletedb = mydb.getWritableDatabase();
            deletedb.delete("search", "search_content = ?", new String[]{list.get(4)});
            String time1 = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss").format(new Date(System.currentTimeMillis()));
            dbWrite = mydb.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("search_content", str);
            values.put("search_time", time1);
            dbWrite.insert("search", null, values);
            dbWrite.close();
        }else if (!list.contains(str)){
            String time1 = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss").format(new Date(System.currentTimeMillis()));
            dbWrite = mydb.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("search_content", str);
            values.put("search_time", time1);
            dbWrite.insert("search", null, values);
            dbWrite.close();
        }else {
            String time1 = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss").format(new Date(System.currentTimeMillis()));
            dbWrite = mydb.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("search_time", time1);
            // A term already stored keeps its row; only its time changes, so the history holds no
            // duplicate.
            dbWrite.update("search", values, "search_content = ?", new String[]{str});
            dbWrite.close();
        }
    }

    /**
     * Rebuilds list from the table, newest first, and then notifies searchAdapter, which shows the
     * same list object.
     */
    private void searchList() {
        list.clear();
        listnum.clear();
        dbRead = mydb.getReadableDatabase();
        // In LIKE, "%" matches any run of characters, so this pattern matches every non-null
        // search_content.
        String[] args={"%%%"};
        // GROUP BY folds rows with the same term into one, and ORDER BY search_time returns them
        // oldest first.
        Cursor cursor = dbRead.rawQuery("select * from search where search_content like ? group by search_content order by search_time", args);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Reads the second column of each row as the term.
                listnum.add(cursor.getString(1));
            }
            cursor.close();
        }
        // Walking listnum backwards puts the most recent term at index 0; searchContent relies on
        // this when it drops index 4.
        for (int i = listnum.size() - 1; i >= 0; i--) {
            list.add(listnum.get(i));
        }
        cursor.close();
        dbRead.close();
        searchAdapter.notifyDataSetChanged();
    }

}
