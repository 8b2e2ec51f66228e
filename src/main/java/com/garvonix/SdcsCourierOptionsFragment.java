/*
 * Lets the courier choose one of two delivery modes and then moves the shared fragment container
 * to the screen for that mode. Each button stores its choice under the shared-preference key
 * courierType before it replaces this fragment. Casual delivery leads to
 * SdcsBrowseOfficesFragment, and hand-to-hand leads to SdcsNewCourierAddressFragment.
 */
package com.garvonix;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.garvonix.util.SdcsCommon;

public class SdcsCourierOptionsFragment extends Fragment implements View.OnClickListener
{	
	private String TAG = "SdcsCourierOptionsFragment";
    
    private Button mBtnCasualDelivery;
    private Button mBtnHandToHandDelivery;
        
    private FragmentManager supportFragmentManager;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
    {
            View mNewCourierAddressView = inflater.inflate(R.layout.fragment_courier_delivery_option, container, false);           
            
            mBtnCasualDelivery = (Button)mNewCourierAddressView.findViewById(R.id.btnCasualDelivery);
            mBtnCasualDelivery.setOnClickListener(this);
            
            mBtnHandToHandDelivery = (Button)mNewCourierAddressView.findViewById(R.id.btnHandToHand);
            mBtnHandToHandDelivery.setOnClickListener(this);
            
            return mNewCourierAddressView;
    }
	
	@Override
	public void onClick(View v) 
	{
		// Both buttons share this listener, so the view id picks the branch, and a click from any
		// other id does nothing.
		switch(v.getId())
		{
		case R.id.btnCasualDelivery:
		{
			casualBtnClicked();
		}break;
		
		case R.id.btnHandToHand:
		{
			handToHandClicked();
		}break;
		}
	}
	
	private void casualBtnClicked()
	{
		// The mode is stored before the screen change, so the recorded value already matches the
		// screen that is shown next.
		SdcsCommon.updateSharedPreferences(getActivity(), "courierType", "casualCourier");
		
		Fragment mBrowseOfficeFragment = new SdcsBrowseOfficesFragment();
        
        FragmentManager fragmentManager = getFragmentManager();
        // replace removes this fragment from R.id.fragmentContainer and adds no back-stack entry,
        // so the fragment manager has no step that leads back here.
        fragmentManager.beginTransaction().replace(R.id.fragmentContainer, mBrowseOfficeFragment).commit();

	}
	
	private void handToHandClicked()
	{
		SdcsCommon.updateSharedPreferences(getActivity(), "courierType", "handToHandCourier");
		Fragment mNewCourierAddressFragment = new SdcsNewCourierAddressFragment();
        
        FragmentManager fragmentManager = getFragmentManager();
        fragmentManager.beginTransaction().replace(R.id.fragmentContainer, mNewCourierAddressFragment).commit();

	}
	
}
