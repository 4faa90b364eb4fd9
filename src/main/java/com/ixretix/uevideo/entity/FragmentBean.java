/*
 * Bundles a Fragment with the TextView, ImageView and optional LottieAnimationView that stand for
 * it, plus an icon given either as an int value or as a URL string, a tottieName and an optional
 * color. The five constructors differ only in which of these they fill. Any field the chosen
 * constructor skips keeps its Java default, null or 0, so callers must check which icon form and
 * which views were supplied. The getters and setters only read and write the fields, with no
 * checks or side effects.
 */
package com.ixretix.uevideo.entity;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.airbnb.lottie.LottieAnimationView;

public class FragmentBean {
    private Fragment fragment;
    /**
     * Set only by the two constructors that take an int icon; stays 0 when the URL form was used
     * instead.
     */
    private int image;
    private String type;
    private String tottieName;

    /**
     * Filled only by the three URL-taking constructors or setImage_url; null when the int image
     * form was used.
     */
    private String image_url;//接口返回的Item图标
    private ImageView imageView;
    /**
     * Null unless one of the three constructors taking a LottieAnimationView built this bean, or
     * setLottieAnimationView was called later.
     */
    private LottieAnimationView lottieAnimationView;
    private TextView textView;
    /**
     * Only the eight-argument constructor or setColor fills this; every other constructor leaves
     * it null.
     */
    private String color;


    /**
     * The title argument is stored in type, the same field the other constructors fill from their
     * type argument, so getType returns it.
     */
    public FragmentBean(Fragment fragment, String title, TextView textView, ImageView imageView, int image, String tottieName) {
        this.fragment = fragment;
        this.type = title;
        this.image = image;
        this.tottieName = tottieName;
        this.imageView = imageView;
        this.textView = textView;
    }

    public FragmentBean(Fragment fragment, String type, TextView textView, ImageView imageView, String image_url, String tottieName) {
        this.fragment = fragment;
        this.type = type;
        this.image_url = image_url;
        this.tottieName = tottieName;
        this.imageView = imageView;
        this.textView = textView;
    }

    /**
     * Same as the int-icon constructor above, but also keeps the LottieAnimationView; image_url
     * and color stay null.
     */
    public FragmentBean(Fragment fragment, String title, TextView textView, ImageView imageView, LottieAnimationView lottieAnimationView, int image, String tottieName) {
        this.fragment = fragment;
        this.type = title;
        this.image = image;
        this.tottieName = tottieName;
        this.imageView = imageView;
        this.lottieAnimationView = lottieAnimationView;
        this.textView = textView;
    }

    public FragmentBean(Fragment fragment, String type, TextView textView, ImageView imageView, LottieAnimationView lottieAnimationView, String image_url, String tottieName) {
        this.fragment = fragment;
        this.type = type;
        this.image_url = image_url;
        this.tottieName = tottieName;
        this.imageView = imageView;
        this.lottieAnimationView = lottieAnimationView;
        this.textView = textView;
    }

    public FragmentBean(Fragment fragment, String type, TextView textView, ImageView imageView, LottieAnimationView lottieAnimationView, String image_url, String tottieName, String color) {
        this.fragment = fragment;
        this.type = type;
        this.image_url = image_url;
        this.tottieName = tottieName;
        this.imageView = imageView;
        this.lottieAnimationView = lottieAnimationView;
        this.textView = textView;
        this.color = color;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public int getImage() {
        return image;
    }

    public void setImage(int image) {
        this.image = image;
    }

    public String getTottieName() {
        return tottieName;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public void setTottieName(String tottieName) {
        this.tottieName = tottieName;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public void setImageView(ImageView imageView) {
        this.imageView = imageView;
    }

    public TextView getTextView() {
        return textView;
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public LottieAnimationView getLottieAnimationView() {
        return lottieAnimationView;
    }

    public void setLottieAnimationView(LottieAnimationView lottieAnimationView) {
        this.lottieAnimationView = lottieAnimationView;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }
}
