package nate.radebaugh.android.farklefunfree;

import android.widget.ImageView;

/**
 * One die. value is the face (1–6), left and top its position, drawable the resource id of its
 * image.
 */
public class Dice {
	/**
	 * The fields are package-visible, so other classes can change them without the setters.
	 * drawable can then fall out of step with value.
	 */
	int value = 0, left = 0, top = 0, drawable = 0; 
	ImageView imageObject = null;
	
	public Dice () {}
	
	/**
	 * Sets only the face. drawable stays 0 until updateDrawable is called.
	 */
	public Dice (int num) {
		value = num;
	}

	/**
	 * Retrieves the value of imageObject
	 * @return the imageObject
	 */
	ImageView getImageObject() {
		return imageObject;
	}
	
	/**
	 * Retrieves the value of value
	 * @return the value
	 */
	int getValue() {
		return value;
	}

	
	
	/**
	 * Retrieves the value of left
	 * @return the left
	 */
	int getLeft() {
		return left;
	}

	
	/**
	 * Retrieves the value of top
	 * @return the top
	 */
	int getTop() {
		return top;
	}
	
	
	/**
	 * Retrieves the value of drawable
	 * @return the drawable
	 */
	int getDrawable() {
		return drawable;
	}

	/**
	 * Sets the value of imageObject
	 * @param theImage the imageObject to set
	 */
	void setImageObject(ImageView theImage) {
		imageObject = theImage;
	}

	
	/**
	 * Sets the value of value
	 * @param num the value to set
	 */
	void setValue(int num) {
		value = num;
	}

	
	/**
	 * Sets the value of left
	 * @param num the left to set
	 */
	void setLeft(int num) {
		left = num;
	}

	
	/**
	 * Sets the value of top
	 * @param num the top to set
	 */
	void setTop(int num) {
		top = num;
	}
	
	
	/**
	 * Sets the value of drawable.
	 * Note: drawable for the die's value should match the die's value...
	 * and if you set both of them, they may not match.
	 * @param num the drawable to set
	 */
	void setDrawable(int num) {
		drawable = num;
	}
	
	
	/**
	 * Brings drawable in line with value; call it after setValue. Any value outside 1–6, including
	 * the default 0, shows the one face.
	 */
	void updateDrawable() {
		switch (this.getValue()) {
			case 1:
				this.setDrawable(R.drawable.smalldiceone);
				break;
			case 2:
				this.setDrawable(R.drawable.smalldicetwo);
				break;
			case 3:
				this.setDrawable(R.drawable.smalldicethree);
				break;
			case 4:
				this.setDrawable(R.drawable.smalldicefour);
				break;
			case 5:
				this.setDrawable(R.drawable.smalldicefive);
				break;
			case 6:
				this.setDrawable(R.drawable.smalldicesix);
				break;
			default:
				this.setDrawable(R.drawable.smalldiceone);
		}
	}
}
