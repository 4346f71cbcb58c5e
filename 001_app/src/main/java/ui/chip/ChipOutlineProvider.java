/*
 * Supplies the outline of a Material Chip view from its chip drawable; the view uses this outline
 * for its elevation shadow and clipping. With no drawable the outline gets alpha 0, so no shadow
 * is cast.
 */
package ui.chip;

import android.annotation.TargetApi;
import android.graphics.Outline;
import android.os.Build;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipDrawable;

public final class ChipOutlineProvider extends ViewOutlineProvider
{
	public final Chip chip;

	public ChipOutlineProvider(final Chip chip)
	{
		this.chip = chip;
	}

	@Override
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public final void getOutline(final View view, final Outline outline)
	{
		ChipDrawable mChipDrawable = chip.chipDrawable;
		if(mChipDrawable != null)
		{
			mChipDrawable.getOutline(outline);
		}
		else
		{
			outline.setAlpha(0.0F);
		}
	}
}
