/*
 * Holds an immutable tree node that pairs one FeatureItem with its ordered, immutable list of
 * child nodes. Unlike the other value classes here it has no builder: the public constructor
 * checks both arguments and throws NullPointerException on null. equals, hashCode and toString
 * recurse through the children, so their cost grows with the size of the subtree.
 */
package com.dravelin.quickshot.edit.features;

import androidx.annotation.NonNull;

import com.google.common.collect.ImmutableList;

@SuppressWarnings("all")
public final class AutoValue_FeatureNode extends FeatureNode {
  public final FeatureItem featureItem;

  public final ImmutableList<FeatureNode> childNodes;

  public AutoValue_FeatureNode(
      FeatureItem featureItem,
      ImmutableList<FeatureNode> childNodes) {
    if (featureItem == null) {
      throw new NullPointerException("Null featureItem");
    }
    this.featureItem = featureItem;
    // A leaf node needs an empty list, not null; null is rejected here.
    if (childNodes == null) {
      throw new NullPointerException("Null childNodes");
    }
    this.childNodes = childNodes;
  }

  @NonNull
  @Override
  public FeatureItem item() {
    return featureItem;
  }

  @NonNull
  @Override
  public ImmutableList<FeatureNode> children() {
    return childNodes;
  }

  @Override
  public String toString() {
    return "FeatureNode{"
        + "featureItem=" + featureItem + ", "
        + "childNodes=" + childNodes
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof FeatureNode) {
      FeatureNode that = (FeatureNode) o;
      // ImmutableList equality is element-wise and order-sensitive, so the same children in
      // another order make the nodes unequal.
      return this.featureItem.equals(that.item())
          && this.childNodes.equals(that.children());
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= featureItem.hashCode();
    h$ *= 1000003;
    h$ ^= childNodes.hashCode();
    return h$;
  }

}
