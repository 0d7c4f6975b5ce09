/*
 * Supplies one TemplateListFragment page per CategoryItem in categories, keyed by the category's
 * name. The constructor builds all of them at once. getItem returns the stored fragment by
 * position, and creates one only when the slot is null or the lookup throws. Page titles swap
 * twelve fixed English category names for string resources and leave any other name unchanged.
 */
package app.adapter;

import android.app.Fragment;
import android.content.Context;

import com.ZALVATO.Invitation.InvitationVideo.WeddingInvitation.VideoInvitation.R;

import app.controller.TemplateListFragment;
import model.CategoryItem;

import java.util.ArrayList;

public class TemplatePagerAdapter extends androidx.legacy.app.FragmentStatePagerAdapter
{
	private Context context;
	ArrayList fragments;
	
	public TemplatePagerAdapter(Context context, android.app.FragmentManager fragmentManager, ArrayList categories)
	{
		super(fragmentManager);
		
		this.context = context;
		fragments = new ArrayList<Fragment>();
		// Assigned before createFragments reads it. The null initializer on the field runs before
		// this body, so it does not reset the value.
		this.categories = categories;
		
		createFragments();
	}
	
	private ArrayList categories = null;
	
	
	private String localizeCategoryName(String name)
	{
		// A null name throws NullPointerException, as switching on a null String does. Matching is
		// exact, so "wedding" falls through to default.
		switch (name)
    	{
    		case "Wedding":
    			return context.getResources().getString(R.string.wedding);
    		
    		case "Birthday":
    			return context.getResources().getString(R.string.birthday);
    			
    			
    		case "Christmas":
    			return context.getResources().getString(R.string.christmas);
    			
    			
    		case "Valentine":
    			return context.getResources().getString(R.string.valentine);
    			
    			
    		case "Business":
    			return context.getResources().getString(R.string.business);
    			
    			
    		case "Inauguration":
    			return context.getResources().getString(R.string.inauguration);

			case "Baby Shower":
				return context.getResources().getString(R.string.baby_Shower);
    		case "Festival Celebration":
				return context.getResources().getString(R.string.festival_Celebration);
			case "Lunch & Dinner":
				return context.getResources().getString(R.string.lunch_Dinner);
			case "Anniversary & Engagement":
				return context.getResources().getString(R.string.anniversary_Engagement);
			case "Naming Ceremony":
				return context.getResources().getString(R.string.naming_Ceremony);
			case "House Warming":
				return context.getResources().getString(R.string.house_Warming);

    		// Example: a category named "Retirement" is shown as "Retirement".
    		default:
    			return name;
    	}
	}

	@Override
	public int getCount()
	{
		return categories.size();
	}
	
	@Override 
    public Fragment getItem(int position) 
    {
		try
		{
			Fragment fragment = (Fragment) fragments.get(position);
			if(fragment == null)
			{
				fragment = TemplateListFragment.newInstance(((CategoryItem)categories.get(position)).getName());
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
		Fragment fragment = TemplateListFragment.newInstance(((CategoryItem)categories.get(position)).getName());
        fragments.add(position, fragment);
        
        return fragment;
    }
	
	
	
	public CharSequence getPageTitle(int position) 
	{
		// Uses the same CategoryItem name that keyed the page's fragment, localized when it
		// matches a known category.
		return localizeCategoryName(((CategoryItem)categories.get(position)).getName());
	}
	
	/**
	 * Called once from the constructor. Calling it again appends a second set, and positions up to
	 * getCount() still return the first set.
	 */
	public void createFragments()
	{
		TemplateListFragment fragment = null;
		for (int i = 0; i < categories.size(); i++)
		{
			fragment = null;
			fragment = TemplateListFragment.newInstance(((CategoryItem)categories.get(i)).getName());
			fragments.add(fragment);
		}
	}

}
