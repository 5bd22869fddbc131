package in.galaxyofandroid.spinerdialog;

/**
 * Stand-in for the SpinnerDialog library's item callback: the item picked and its index in the list
 * the dialog was given.
 */
public interface OnSpinerItemClick {
    void onClick(String item, int position);
}
