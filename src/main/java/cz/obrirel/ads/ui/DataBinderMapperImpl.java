/*
 * Resolves data binding for this module's layouts and delegates other lookups to the base adapters
 * mapper; tags is an empty SparseIntArray, so every layout id reads as 0.
 */
package cz.obrirel.ads.ui;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

import binding.InnerBrLookup;
import binding.RegisterLinkHandler;

public class DataBinderMapperImpl extends DataBinderMapper {
  public static final SparseIntArray tags;

  @SuppressWarnings("unchecked")
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // Returns null while no positive tag entry exists; throws only for a registered layout whose
    // root view lacks a tag.
    if (tags.get(layoutId) <= 0 || view.getTag() != null) { return null; }
    throw new RuntimeException("view must have a tag");
  }

  @SuppressWarnings("unchecked")
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] view,
      int layoutId) {
    // A null or empty array returns null before view[0] is read.
    if(view == null  || view.length == 0 || tags.get(layoutId) <= 0 || view[0].getTag() != null) {
      return null;
    }
    throw new RuntimeException("view must have a tag");
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Looks localId up in InnerBrLookup.sKeys and casts the result to String.
    return (String) InnerBrLookup.sKeys.get(localId);
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = (Integer) RegisterLinkHandler.layoutIds.get(tag);
    // A null tag or one absent from RegisterLinkHandler.layoutIds gives 0.
    return tmpVal == null ? 0 : tmpVal;
  }

  static {
    tags = new SparseIntArray(0);
  }
}
