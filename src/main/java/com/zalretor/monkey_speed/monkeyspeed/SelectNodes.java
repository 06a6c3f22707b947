/*
 * Lists the entries of the countries string array, each stored as "label,icon". The row passed in
 * the "selectIndex" extra is highlighted in advance. Tapping a row saves its index and both parts
 * of its string to "NodeInfos", then closes the screen. The adapter reports taps through its
 * listener, and this activity does the saving.
 */
package com.zalretor.monkey_speed.monkeyspeed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;

import com.futuremind.recyclerviewfastscroll.FastScroller;

public class SelectNodes extends AppCompatActivity {

    private RecyclerView nodeListView;
    private FastScroller fastScroller;
    private SelectNodesAdapter adapter;
    private View loadingView;
    SharedPreferences sp;
    int selIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_nodes);

        // Falls back to 0 when the caller passes no index, which preselects the first country.
        selIndex = this.getIntent().getIntExtra("selectIndex",0);

        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // Same preference file that SelectLine reads, so saving here overwrites SelectLine's
        // "SelectIndex".
        sp=getSharedPreferences("NodeInfos", Context.MODE_PRIVATE);
        initRecyclerView();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            SelectNodes.this.finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void initRecyclerView(){
        nodeListView = findViewById(R.id.node_list);
        nodeListView.setLayoutManager(new LinearLayoutManager(this));
        nodeListView.setItemAnimator(new DefaultItemAnimator());
        nodeListView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        // Each entry is split at commas: part 0 is the shown label and part 1 is the icon's mipmap
        // name. An entry without a comma throws at index 1.
        final String [] datasource = getResources().getStringArray(R.array.countries);
        adapter = new SelectNodesAdapter(this, datasource);
        nodeListView.setAdapter(adapter);
        adapter.setOnItemClickListener(new SelectNodesAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, String value) {
                // setDefSelect already calls notifyDataSetChanged, so the next line repeats the
                // redraw.
                adapter.setDefSelect(position);
                adapter.notifyDataSetChanged();
                SharedPreferences.Editor editor = sp.edit();
                editor.putInt("SelectIndex", position);
                editor.putString("SelectValue1",datasource[position].split(",")[0]);
                editor.putString("SelectValue2",datasource[position].split(",")[1]);
                editor.apply();
                SelectNodes.this.finish();
            }
        });
        adapter.setDefSelect(selIndex);
        adapter.notifyDataSetChanged();
        fastScroller = findViewById(R.id.fastscroller);
    }
}
