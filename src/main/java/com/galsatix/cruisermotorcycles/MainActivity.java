/*
 * Builds the start screen entirely in code, with no layout resource: a plain ListView whose
 * adapter shows the motori names and whose click listener maps a row position straight to an
 * activity class.
 */
package com.galsatix.cruisermotorcycles;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * The start: lists the motorcycles in the order of the string-array motori, and a tap opens that
 * motorcycle's screen from ekrani at the same position.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Order must match the motori array, because row p opens ekrani[p].
     */
    static final Class<?>[] ekrani = {Veh02.class, Veh03.class, Veh04.class, Veh05.class,
            Veh06.class, Veh07.class, Veh08.class, Veh09.class, Veh10.class, Veh11.class,
            Veh12.class, Veh13.class, Veh18.class, Veh19.class, Veh20.class};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView lista = new ListView(this);
        lista.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.motori)));
        lista.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A position past the end of ekrani throws ArrayIndexOutOfBoundsException, so
                // motori may hold no more items than this array.
                startActivity(new Intent(MainActivity.this, ekrani[position]));
            }
        });
        setContentView(lista);
    }
}
