/*
 * Supplies one CreationFragment page per entry in typeNames. The constructor builds all of them at
 * once and keeps them in fragments by position. getItem hands back the stored fragment, and
 * creates and inserts a new one only when the slot is null or the lookup throws. Page titles map
 * four fixed English type names to string resources and pass any other name through unchanged.
 */
package app.adapter;

import android.app.Fragment;
import android.content.Context;

import com.ZALVATO.Invitation.InvitationVideo.WeddingInvitation.VideoInvitation.R;

import app.controller.CreationFragment;

import java.util.ArrayList;

public class FileTypePagerAdapter extends androidx.legacy.app.FragmentStatePagerAdapter 
{
	private Context context;
	ArrayList fragments;
	
	public FileTypePagerAdapter(Context context, android.app.FragmentManager fragmentManager, ArrayList typeNames) {
		super(fragmentManager);
		
		this.context = context;
		fragments = new ArrayList<Fragment>();
		// typeNames must be set before createFragments, which reads it. The null initializer on
		// the field runs before this constructor body, so it does not undo this assignment.
		this.typeNames = typeNames;
		
		createFragments();
	}
	
	private ArrayList typeNames = null;

	
	private String localizeTypeName(String name)
	{
		// Matching is exact and case-sensitive, so "Video" is localized but "video" is returned as
		// is.
		switch (name)
    	{
    		case "Pictures":
    			return context.getResources().getString(R.string.image);
    		
    		case "Video":
    			return context.getResources().getString(R.string.video);
    			
    		case "GIF":
    			return context.getResources().getString(R.string.gif);
    		case "PDF":
    			return context.getResources().getString(R.string.txt_Pdf);
    			
    		default:
    			return name;
    	}
	}
	
	@Override
	public int getCount() 
	{
		return typeNames.size();
	}
	
	@Override 
    public Fragment getItem(int position) 
    {        
		try
		{
			Fragment fragment = (Fragment) fragments.get(position);
			if(fragment == null)
			{
				fragment = CreationFragment.newInstance((String)typeNames.get(position));
		        fragments.add(position, fragment);
		        return fragment;
			}
		    else
		    {
		    	return fragment;
		    }
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		
		// Reached only when the lookup threw. The new fragment is inserted at position, so later
		// entries move up by one index.
		Fragment fragment = CreationFragment.newInstance((String)typeNames.get(position));
        fragments.add(position, fragment);
        
        return fragment;
    }
	
	public Fragment getFragmentAt(int position)
	{
		return (Fragment) fragments.get(position);
	}
	
	public CharSequence getPageTitle(int position) 
	{
		return localizeTypeName((String) typeNames.get(position));
	}
	
	public void createFragments()
	{
		CreationFragment fragment = null;
		for (int i = 0; i < typeNames.size(); i++)
		{
			fragment = null;
			fragment = CreationFragment.newInstance((String)typeNames.get(i));
			fragments.add(fragment);
		}
	}

}
