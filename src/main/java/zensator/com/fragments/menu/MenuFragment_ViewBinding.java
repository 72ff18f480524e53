/*
 * Binds MenuFragment's container FrameLayout from the inflated view after the base binding has
 * run. unbind clears it, then delegates to the base class. A second unbind throws
 * IllegalStateException because the target is already null.
 */
package zensator.com.fragments.menu;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.internal.Utils;

import zensator.com.R;
import zensator.com.additional.base.MyFragment_ViewBinding;

public class MenuFragment_ViewBinding extends MyFragment_ViewBinding
{
	private MenuFragment target;
	
	@UiThread
	public MenuFragment_ViewBinding(MenuFragment target, View source)
	{
		super(target, source);
		this.target = target;
		
		target.container = Utils.findRequiredViewAsType(source, R.id.container,
		                                                "field 'container'", FrameLayout.class);
	}
	
	@Override
	public void unbind()
	{
		MenuFragment target = this.target;
		if (target == null)
			throw new IllegalStateException("Bindings already cleared.");
		// Clearing the target here is what makes a repeated unbind throw.
		this.target = null;
		
		target.container = null;
		
		super.unbind();
	}
}
