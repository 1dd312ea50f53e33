/*
 * Fixed four-row adapter for the home list. getItem builds a new HomeOption on each call from a
 * hard-coded image, title and description. getView inflates home_row only when no recycled row is
 * given, then fills the image and the two HTML-rendered texts. Row positions match the cases in
 * HomeView's click switch.
 */
package com.garvenor.theflagrantsapp.activity.view;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvenor.theflagrantsapp.R;

public class HomeListAdapter extends BaseAdapter {
	
	private Context context;
	
	public HomeListAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		// Must agree with the cases in getItem, which returns null for any index outside 0 to 3.
		return 4;
	}

	@Override
	public Object getItem(int indice) {
		HomeOption option = null;
		
		switch (indice) {
		case 0:
			option = new HomeOption(R.drawable.bitacora, "Cuaderno de Bitácora", "¡¡Creando Círculos!! Entra, lee y comenta en la Bitácora.");
			break;
		case 1:
			option = new HomeOption(R.drawable.blog, "The Golden Caster", "¡¡Los Círculos se abren constantemente!! Entra, lee y comenta en el Blog.");
			break;
		case 2:
			option = new HomeOption(R.drawable.radio, "Mojo Radio Flags", "Escucha la Diezmola de Mojo Radio Flags.");			
			break;
		case 3:
			option = new HomeOption(R.drawable.taberna, "La Taberna", "Chatea en la Taberna del Flagrant's.");			
		}
		
		return option;
	}

	@Override
	public long getItemId(int indice) {
		// The position doubles as the row id.
		return indice;
	}

	@Override
	public View getView(int indice, View view, ViewGroup parent) {
		
		HomeOption option = (HomeOption) getItem(indice);
		
        View row = view;
        // A recycled row is refilled as it is; a new one is inflated only when none is passed in.
        if (row == null) {
        	LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        	row = inflater.inflate(R.layout.home_row, null);
        }

        ImageView imagen = (ImageView) row.findViewById(R.id.imageHome);
        imagen.setImageResource(option.imageId);
        
        TextView titulo = (TextView) row.findViewById(R.id.optionHome);
        titulo.setText(Html.fromHtml(option.label));
        titulo.setTextSize(25.0F);
        
        TextView descripcion = (TextView) row.findViewById(R.id.descriptionHome);
        // The trailing line break adds an empty line under each description.
        descripcion.setText(Html.fromHtml(option.description + "<br/>"));
        descripcion.setTextSize(25.0F);
                
		return row;
	}
	
}
