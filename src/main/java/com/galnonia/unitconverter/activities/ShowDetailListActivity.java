package com.galnonia.unitconverter.activities;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.galnonia.unitconverter.R;

/**
 * Lists a value in every unit of its category, as ConverterFragment hands it over: the header
 * line SUBCATEGORY1ROW, then one row per "value@unit" entry of ALL_CONVERSIONS, with the flag of
 * COUNTRY_FLAGS at the same index where that array is given (currency).
 */
public class ShowDetailListActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_detail_list);
        setTitle(getIntent().getStringExtra("MAIN_CATEGORY"));
        ((TextView) findViewById(R.id.detail_header)).setText(getIntent().getStringExtra("SUBCATEGORY1ROW"));

        String[] conversions = getIntent().getStringArrayExtra("ALL_CONVERSIONS");
        int[] flags = getIntent().getIntArrayExtra("COUNTRY_FLAGS");
        ListView list = findViewById(R.id.detail_list);
        list.setAdapter(new ArrayAdapter<String>(this, R.layout.item_detail_row, R.id.detail_value, conversions == null ? new String[0] : conversions) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                String[] entry = getItem(position).split("@", 2);
                ((TextView) row.findViewById(R.id.detail_value)).setText(entry[0]);
                ((TextView) row.findViewById(R.id.detail_unit)).setText(entry.length > 1 ? entry[1] : "");
                ImageView flag = row.findViewById(R.id.detail_flag);
                if (flags != null && position < flags.length && flags[position] != 0) {
                    flag.setImageResource(flags[position]);
                    flag.setVisibility(View.VISIBLE);
                } else {
                    flag.setVisibility(View.GONE);
                }
                return row;
            }
        });
    }
}
