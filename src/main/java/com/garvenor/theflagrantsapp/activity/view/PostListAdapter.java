/*
 * Binds each post of a list to a row holding its title, date and description. The adapter keeps
 * the list reference it is given rather than copying it, so its count and rows follow whatever
 * that list holds when the ListView asks.
 */
package com.garvenor.theflagrantsapp.activity.view;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garvenor.theflagrantsapp.R;
import com.garvenor.theflagrantsapp.TheFlagrantsApplication;
import com.garvenor.theflagrantsapp.domain.Post;
import com.garvenor.theflagrantsapp.utils.DateUtils;

import java.util.List;

public class PostListAdapter extends BaseAdapter {

    private Context context;
    private List<Post> postInfoList;

    public PostListAdapter(Context context, List<Post> postList) {
        this.context = context;
        this.postInfoList = postList;
    }

    public int getCount() {
        return postInfoList.size();
    }

    public Object getItem(int position) {
        return postInfoList.get(position);
    }

    /**
     * The id is the row position, so it only stays tied to a post while the list order is
     * unchanged.
     */
    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup viewGroup) {

    	Post postInfo = postInfoList.get(position);
        
    	// A recycled row is reused as it is; only a missing one is inflated, and all three fields
    	// are overwritten below in both cases.
    	if (convertView == null) {

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            convertView = inflater.inflate(R.layout.lista_post_row, null);
        }


        TextView titulo = (TextView) convertView.findViewById(R.id.titulo);
        titulo.setText( Html.fromHtml( postInfo.getTitulo().toUpperCase() ) );
        // Sizes are read from the font-size preference on every bind: with a preference of 14, the
        // title is 14, the date 12 and the description 15.
        titulo.setTextSize(TheFlagrantsApplication.getPreferencesData().getFontSize()); 
     
        TextView fecha = (TextView) convertView.findViewById(R.id.fecha);
        fecha.setText( DateUtils.formatName(postInfo.getFecha()) );
        fecha.setTextSize(TheFlagrantsApplication.getPreferencesData().getFontSize() - 2);
        
        TextView descripcion = (TextView) convertView.findViewById(R.id.descripcion);
        // The appended line break leaves blank space below the description inside the row.
        descripcion.setText( Html.fromHtml(postInfo.getDescripcion()+"<br/>") );
        descripcion.setTextSize(TheFlagrantsApplication.getPreferencesData().getFontSize() + 1);
        
        return convertView;

    }

    
}
