package net.mm2d.color.chooser;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import xyz.bribeto.note.databinding.Mm2dCcViewDialogBinding;
import xyz.bribeto.note.databinding.Mm2dCcViewHsvBinding;

/**
 * Stand-in for the mm2d colour chooser's DialogView (root of layout mm2d_cc_dialog; layout
 * mm2d_cc_view_dialog merged into this vertical LinearLayout): a pager of colour pickers above a
 * ControlView. The one page is the HSV picker (layout mm2d_cc_view_hsv merged into a horizontal
 * LinearLayout: an SvView and a HueView). Picking on the page, editing the hex code or moving the
 * alpha slider all change the one colour that getColor() gives.
 */
public class DialogView extends LinearLayout {

    private final Mm2dCcViewDialogBinding binding;
    private final float[] hsv = new float[3];
    private Mm2dCcViewHsvBinding hsvBinding;

    public DialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        binding = Mm2dCcViewDialogBinding.inflate(LayoutInflater.from(context), this);
        binding.controlView.setOnColorChangedListener(color -> {
            Color.colorToHSV(color, hsv);
            showOnPage();
        });
        binding.viewPager.setAdapter(new PageAdapter());
    }

    public void init(int color, boolean withAlpha) {
        binding.controlView.setWithAlpha(withAlpha);
        binding.controlView.setColor(color);
        Color.colorToHSV(color, hsv);
        showOnPage();
    }

    public int getColor() {
        return binding.controlView.getColor();
    }

    private void showOnPage() {
        if (hsvBinding != null) {
            hsvBinding.hueView.setHue(hsv[0]);
            hsvBinding.svView.setHue(hsv[0]);
            hsvBinding.svView.setSv(hsv[1], hsv[2]);
        }
    }

    private void pickedOnPage() {
        int alpha = getColor() & 0xFF000000;
        binding.controlView.setColor(alpha | (Color.HSVToColor(hsv) & 0xFFFFFF));
    }

    private class PageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LinearLayout page = new LinearLayout(parent.getContext());
            page.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            hsvBinding = Mm2dCcViewHsvBinding.inflate(LayoutInflater.from(parent.getContext()), page);
            hsvBinding.hueView.setOnHueChangedListener(hue -> {
                hsv[0] = hue;
                hsvBinding.svView.setHue(hue);
                pickedOnPage();
            });
            hsvBinding.svView.setOnSvChangedListener((saturation, value) -> {
                hsv[1] = saturation;
                hsv[2] = value;
                pickedOnPage();
            });
            showOnPage();
            return new RecyclerView.ViewHolder(page) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            showOnPage();
        }

        @Override
        public int getItemCount() {
            return 1;
        }
    }
}
