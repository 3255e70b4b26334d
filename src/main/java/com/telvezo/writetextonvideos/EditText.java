/*
 * Lets the user edit a caption's text, font, size and color, and returns the choices to the
 * activity that started it. onCreate seeds the text field and the fields selectedstyle, textcolor
 * and selectedSize from intent extras. It then wires three horizontal lists whose item taps change
 * both the on-screen preview and those fields. onClick shows one list at a time for the style,
 * size and color tabs, closes the screen, or packs the fields into a RESULT_OK intent. Two nested
 * ArrayAdapters draw font names in their own typeface and color names in their own color.
 */
package com.telvezo.writetextonvideos;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;

/**
 * One onClick serves the three tab views, cancel and submit by dispatching on view id, so each of
 * those views is registered with this instance in onCreate.
 */
public class EditText extends AppCompatActivity implements View.OnClickListener {
    /**
     * A tap on style row i loads the asset fonts/ plus styles[i] plus .ttf. Each entry must
     * therefore match a file under assets/fonts exactly, case included, and the order must match
     * the rows the style list shows.
     */
    final String styles[] = new String[]{
            "GearedSlab",
            "Oswald_Regular",
            "DroidSans",
            "DroidSansMono",
            "DroidSans-Bold",
            "DroidSerif",
            "DroidSerif-Bold",
            "DroidSerif-Italic",
            "DroidSerif-BoldItalic",
            "Titania",
            "Shardee",
            "RitzFLF", "MoulinRougeFLF"
    };
    /**
     * Both tables are indexed by the tapped size row, so each needs at least as many entries as
     * the size list has rows; sizes serves videos at least 400 pixels wide and sizes3gp narrower
     * ones.
     */
    final int sizes[] = new int[]{10, 15, 20, 25, 30, 35, 40, 50, 55, 60, 65, 75};
    final int sizes3gp[] = new int[]{8, 10, 15, 17, 20, 25, 30, 35, 40, 45, 50, 55};

    ImageView textsizeimage, textcolorimage, textstyleimage, submit;
    TextView styletext, colortext, sizetext;
    /**
     * Written with its full name because this activity class is itself called EditText and would
     * otherwise shadow the widget.
     */
    android.widget.EditText text;
    Button font;
    /**
     * Indexed by the tapped color row, so the order must stay identical to the color array in
     * ColorAdapter; changing only one of them would paint the text a different color than the row
     * that was tapped.
     */
    int[] colors = {Color.RED, Color.GREEN, Color.BLUE, Color.BLACK, Color.YELLOW, Color.MAGENTA, Color.WHITE, Color.CYAN, Color.GRAY};
    RelativeLayout size, color, style;

    RecyclerView stylerecyclerview, sizerecyclerview, colorrecyclerview;
    LinearLayoutManager linearLayoutManager;
    StyleAdapter styleAdapter, sizeAdapter, colorAdapter;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    private Typeface typeFace;

    private String selectedColor = "WHITE";
    private int presscount = 0;
    /**
     * The default of 20 holds only until onCreate reads the intent extras, where a missing size
     * extra gives 30.
     */
    private int selectedSize = 20;
    private int seekbarcount = 100;
    /**
     * Read from the videopath extra; the size list opens this file with MediaMetadataRetriever on
     * every tap, so it must name a readable video.
     */
    String videopath = "";
    /**
     * Returned to the caller as selectedcolor, as an ARGB int.
     */
    int textcolor = Color.BLACK;
    /**
     * An asset-relative font path, for example fonts/DroidSerif-Italic.ttf, returned as
     * selectedstyle.
     */
    String selectedstyle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, since window features cannot be requested once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_edit_text);
        size = findViewById(R.id.size);
        color = findViewById(R.id.color);
        textcolorimage = findViewById(R.id.textcolor);
        textsizeimage = findViewById(R.id.textsize);
        textstyleimage = findViewById(R.id.textstyle);
        colortext = findViewById(R.id.colortextview);
        styletext = findViewById(R.id.styletextview);
        sizetext = findViewById(R.id.sizetextview);
        submit = findViewById(R.id.submit);
        text = findViewById(R.id.editText);


        stylerecyclerview = findViewById(R.id.stylerecyclerview);
        sizerecyclerview = findViewById(R.id.sizerecyclerview);
        colorrecyclerview = findViewById(R.id.colorrecyclerview);


        sharedPreferences = getSharedPreferences("MyPref", MODE_PRIVATE);
        editor = sharedPreferences.edit();


        (findViewById(R.id.cancel)).setOnClickListener(this);
        style = findViewById(R.id.style);
        style.setOnClickListener(this);
        size.setOnClickListener(this);
        color.setOnClickListener(this);
        submit.setOnClickListener(this);


        // Fallback font path; replaced below by the style extra whenever an intent is present.
        selectedstyle = "fonts/DroidSerif-Italic.ttf";


        Intent intent = getIntent();


        // Each output field is set from the same extra as its preview, so submitting without
        // touching any list returns the values the caller passed in.
        if (intent != null) {
            text.setText(intent.getStringExtra("text"));
            // The caller must supply style as an asset path, since it is opened with
            // createFromAsset before any list is shown.
            text.setTypeface(Typeface.createFromAsset(getAssets(), intent.getStringExtra("style")));
            selectedstyle=intent.getStringExtra("style");
            textcolor = intent.getIntExtra("color", Color.BLACK);
            text.setTextColor(intent.getIntExtra("color", Color.BLACK));
            // setTextSize with a plain number uses scaled pixels, so the returned selectedSize is
            // in sp, not in video pixels.
            text.setTextSize(intent.getIntExtra("size", 30));
            selectedSize = intent.getIntExtra("size", 30);
            videopath = intent.getStringExtra("videopath");
        }


        LinearLayoutManager styleLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        stylerecyclerview.setLayoutManager(styleLayoutManager);
        stylerecyclerview.setAdapter(new StyleAdapter(EditText.this));
        // The preview typeface and selectedstyle are built from the same string, so the path
        // returned on submit is the font the user sees.
        stylerecyclerview.addOnItemTouchListener(new RecyclerItemClickListener(EditText.this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {


                text.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + styles[position] + ".ttf"));
                selectedstyle="fonts/" + styles[position] + ".ttf";
            }
        }));


        LinearLayoutManager sizeLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        sizerecyclerview.setLayoutManager(sizeLayoutManager);
        sizerecyclerview.setAdapter(new SizeAdapter(EditText.this));
        sizerecyclerview.addOnItemTouchListener(new RecyclerItemClickListener(EditText.this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // The video's width is read anew on each tap rather than once, so the size table
                // follows whatever videopath holds at that moment.
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();

                retriever.setDataSource(videopath);

                // The width alone decides which size table applies.
                int w = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                String h = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                try {
                    // Released after both reads so the retriever's native resources are freed
                    // before the size is applied; the catch exists because release declares
                    // IOException.
                    retriever.release();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // narrow (low resolution) videos get the smaller size table
                if (w < 400) {

                    // Example: tapping row 3 gives 17 for a 320 by 240 video and 25 for a 1280 by
                    // 720 one.
                    text.setTextSize(sizes3gp[position]);
                    selectedSize = sizes3gp[position];
                } else {
                    text.setTextSize(sizes[position]);
                    selectedSize = sizes[position];

                }
            }
        }));


        LinearLayoutManager colorLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        colorrecyclerview.setLayoutManager(colorLayoutManager);

        // The adapter's row order supplies the position that indexes colors below.
        colorrecyclerview.setAdapter(new ColorAdapter(EditText.this));
        colorrecyclerview.addOnItemTouchListener(new RecyclerItemClickListener(EditText.this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // The preview color and the returned textcolor are set together from the same
                // entry.
                text.setTextColor(colors[position]);
                textcolor = colors[position];

            }
        }));

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Each tab case shows its own list, hides the other two, colors its own label with
            // bottom_strip and the other labels black, and swaps in its selected icon, so exactly
            // one list is visible after any tab tap.
            case R.id.style:
                stylerecyclerview.setBackgroundColor(getResources().getColor(R.color.gray));
                size.setBackgroundColor(Color.TRANSPARENT);
                color.setBackgroundColor(Color.TRANSPARENT);

                sizetext.setTextColor(Color.BLACK);
                styletext.setTextColor(getResources().getColor(R.color.bottom_strip));
                colortext.setTextColor(Color.BLACK);

                textcolorimage.setImageDrawable(getResources().getDrawable(R.drawable.textcolor));
                textsizeimage.setImageDrawable(getResources().getDrawable(R.drawable.textsize));
                textstyleimage.setImageDrawable(getResources().getDrawable(R.drawable.selectedtextstyle));

                stylerecyclerview.setVisibility(View.VISIBLE);
                colorrecyclerview.setVisibility(View.GONE);
                sizerecyclerview.setVisibility(View.GONE);
                break;

            // Same pattern as the style case, for the size list and its label and icon.
            case R.id.size:
                sizerecyclerview.setVisibility(View.VISIBLE);
                stylerecyclerview.setVisibility(View.GONE);
                colorrecyclerview.setVisibility(View.GONE);


                colortext.setTextColor(Color.BLACK);
                sizetext.setTextColor(getResources().getColor(R.color.bottom_strip));
                styletext.setTextColor(Color.BLACK);

                textcolorimage.setImageDrawable(getResources().getDrawable(R.drawable.textcolor));
                textsizeimage.setImageDrawable(getResources().getDrawable(R.drawable.selectedtextsize));
                textstyleimage.setImageDrawable(getResources().getDrawable(R.drawable.textstyle));


                sizerecyclerview.setBackgroundColor(getResources().getColor(R.color.gray));
                style.setBackgroundColor(Color.TRANSPARENT);
                color.setBackgroundColor(Color.TRANSPARENT);
                break;

            // Same pattern again, for the color list.
            case R.id.color:
                colorrecyclerview.setVisibility(View.VISIBLE);
                colorrecyclerview.setBackgroundColor(getResources().getColor(R.color.gray));
                sizerecyclerview.setVisibility(View.GONE);
                stylerecyclerview.setVisibility(View.GONE);

                sizetext.setTextColor(Color.BLACK);
                colortext.setTextColor(getResources().getColor(R.color.bottom_strip));
                styletext.setTextColor(Color.BLACK);

                textcolorimage.setImageDrawable(getResources().getDrawable(R.drawable.selectedtextcolor));
                textsizeimage.setImageDrawable(getResources().getDrawable(R.drawable.textsize));
                textstyleimage.setImageDrawable(getResources().getDrawable(R.drawable.textstyle));

                size.setBackgroundColor(Color.TRANSPARENT);
                style.setBackgroundColor(Color.TRANSPARENT);
                break;


            // Finishes without setResult, so the caller receives RESULT_CANCELED and no extras.
            case R.id.cancel:
                finish();
                break;

            case R.id.submit:

                // Empty text blocks submission and keeps the screen open with a short message.
                if (text.getText().length() > 0) {
                    Intent intent = new Intent();
                    // Concatenating with an empty string turns the Editable into a plain String
                    // extra.
                    intent.putExtra("text", "" + text.getText());
                    // Result keys differ from the input keys: size, color and style come in, while
                    // selectedsize, selectedcolor and selectedstyle go out, so the caller must
                    // read these names.
                    intent.putExtra("selectedsize", selectedSize);
                    intent.putExtra("selectedcolor", textcolor);
                    intent.putExtra("selectedstyle",selectedstyle);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    Toast.makeText(this, "Text isn't been entered !!!", Toast.LENGTH_SHORT).show();
                }
                break;


        }
    }


    /**
     * Draws each font name in its own typeface, reusing recycled rows through a holder kept in the
     * row's tag.
     */
    public class TypefaceAdapter extends ArrayAdapter<String> {
        Context context;
        int layoutResourceId;
        String data[] = null;

        /**
         * context must be an Activity, as getView casts it to reach the layout inflater, and the
         * row layout must contain a TextView with id text1.
         */
        public TypefaceAdapter(Context context, int layoutResourceId, String[] data) {
            super(context, layoutResourceId, data);
            this.layoutResourceId = layoutResourceId;
            this.context = context;
            this.data = data;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = convertView;
            StringHolder holder = null;

            // A new row is inflated and its holder attached only when no recycled row is offered;
            // otherwise the stored holder is reused, which avoids repeated findViewById calls.
            if (row == null) {
                LayoutInflater inflater = ((Activity)context).getLayoutInflater();
                row = inflater.inflate(layoutResourceId, parent, false);

                holder = new StringHolder();
                holder.txtTitle = row.findViewById(R.id.text1);

                row.setTag(holder);
            } else {
                holder = (StringHolder) row.getTag();
            }

            // Position i loads the same file the styles array names at index i, for 0 through 12.
            // getAssets comes from the enclosing activity because this inner class is not static.
            // A position above 12 leaves the row's earlier text and typeface in place.
            if (position == 0) {
                Typeface type = Typeface.createFromAsset(getAssets(),
                        "fonts/GearedSlab.ttf");
                holder.txtTitle.setTypeface(type);
                holder.txtTitle.setText(data[position]);
            } else if (position == 1) {
                Typeface type = Typeface.createFromAsset(getAssets(),
                        "fonts/Oswald_Regular.ttf");
                holder.txtTitle.setTypeface(type);
                holder.txtTitle.setText(data[position]);
            } else if (position == 2) {
                Typeface type = Typeface.createFromAsset(getAssets(),
                        "fonts/DroidSans.ttf");
                holder.txtTitle.setTypeface(type);
                holder.txtTitle.setText(data[position]);
            } else if (position == 3) {
                Typeface type = Typeface.createFromAsset(getAssets(),
                        "fonts/DroidSansMono.ttf");
                holder.txtTitle.setTypeface(type);
                holder.txtTitle.setText(data[position]);
            } else if (position == 4) {
                Typeface type = Typeface.createFromAsset(getAssets(),
                        "fonts/DroidSans-Bold.ttf");
                holder.txtTitle.setTypeface(type);
                holder.txtTitle.setText(data[position]);
            } else if (position == 5) {
                Typeface type = Typeface.createFromAsset(getAssets(),
                        "fonts/DroidSerif.ttf");
                holder.txtTitle.setTypeface(type);
                holder.txtTitle.setText(data[position]);
            } else if (position == 6) {
                Typeface type = Typeface.createFromAsset(getAssets(),
                        "fonts/DroidSerif-Bold.ttf");
                holder.txtTitle.setTypeface(type);
                holder.txtTitle.setText(data[position]);
            } else if (position == 7) {
                Typeface type = Typeface.createFromAsset(getAssets(),
                        "fonts/DroidSerif-Italic.ttf");
                holder.txtTitle.setTypeface(type);
                holder.txtTitle.setText(data[position]);
            } else if (position == 8) {
                Typeface type = Typeface.createFromAsset(getAssets(),
                        "fonts/DroidSerif-BoldItalic.ttf");
                holder.txtTitle.setTypeface(type);
                holder.txtTitle.setText(data[position]);
            } else if (position == 9) {
                Typeface type = Typeface.createFromAsset(getAssets(),
                        "fonts/Titania.ttf");
                holder.txtTitle.setTypeface(type);
                holder.txtTitle.setText(data[position]);
            } else if (position == 10) {
                Typeface type = Typeface.createFromAsset(getAssets(),
                        "fonts/Shardee.ttf");
                holder.txtTitle.setTypeface(type);
                holder.txtTitle.setText(data[position]);
            } else if (position == 11) {
                Typeface type = Typeface.createFromAsset(getAssets(),
                        "fonts/RitzFLF.ttf");
                holder.txtTitle.setTypeface(type);
                holder.txtTitle.setText(data[position]);
            } else if (position == 12) {
                Typeface type = Typeface.createFromAsset(getAssets(),
                        "fonts/MoulinRougeFLF.ttf");
                holder.txtTitle.setTypeface(type);
                holder.txtTitle.setText(data[position]);
            }
            return row;
        }

        class StringHolder {
            TextView txtTitle;
        }
    }

    /**
     * Draws each color name in its own color; data and color are parallel arrays, so color needs
     * at least as many entries as data.
     */
    public class ColorNameAdapter extends ArrayAdapter<String> {
        Context context;
        int layoutResourceId;
        String data[] = null;
        String color[] = null;

        public ColorNameAdapter(Context context, int layoutResourceId, String[] data, String[] color) {
            super(context, layoutResourceId, data);
            this.layoutResourceId = layoutResourceId;
            this.context = context;
            this.data = data;
            this.color = color;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = convertView;
            StringHolder holder = null;

            if (row == null) {
                LayoutInflater inflater = ((Activity)context).getLayoutInflater();
                row = inflater.inflate(layoutResourceId, parent, false);

                holder = new StringHolder();
                holder.txtTitle = row.findViewById(R.id.text1);

                row.setTag(holder);
            } else {
                holder = (StringHolder) row.getTag();
            }
            holder.txtTitle.setText(data[position]);
            // Each color entry must be a string Color.parseColor accepts, such as #FF0000 or a
            // name like RED, which is matched case-insensitively; any other string throws
            // IllegalArgumentException while the row is drawn.
            holder.txtTitle.setTextColor(Color.parseColor(color[position]));
            return row;
        }

        class StringHolder {
            TextView txtTitle;
        }
    }
}
