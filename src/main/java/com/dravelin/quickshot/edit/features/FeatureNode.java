package com.dravelin.quickshot.edit.features;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.auto.value.AutoValue;
import com.google.common.collect.ImmutableList;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A node in the tree of {@link FeatureItem}s.
 */
@AutoValue
public abstract class FeatureNode {

    @NonNull
    public abstract FeatureItem item();

    @NonNull
    public abstract ImmutableList<FeatureNode> children();

    /**
     * Copies the children and checks that ids are unique across the whole new subtree, including
     * the new root. Wrapping existing nodes therefore re-checks all their descendants.
     */
    public static FeatureNode create(@NonNull FeatureItem item,
                                     @Nullable List<FeatureNode> children) {
        if (children == null) {
            children = Collections.emptyList();
        }
        FeatureNode node = new AutoValue_FeatureNode(item, ImmutableList.copyOf(children));
        checkNoDuplicateIds(node, new HashSet<>());
        return node;
    }

    /**
     * Checks for unique item id's in the sub-tree of the given node.
     */
    public static void checkNoDuplicateIds(FeatureNode node, Set<String> intermediate) {
        // One set is shared across the recursion, so an id repeated at any depth is caught. Ids
        // already in the passed set also count as duplicates.
        if (!intermediate.add(node.item().getId())) {
            throw new IllegalArgumentException("Found duplicate id: " + node.item().getId());
        }
        for (FeatureNode child : node.children()) {
            checkNoDuplicateIds(child, intermediate);
        }
    }

    /**
     * Search for an item with the given id inside the direct descendants of this node.
     *
     * @return null if not found.
     */
    @Nullable
    public FeatureNode findById(@NonNull String id) {
        // Looks only one level down and returns the first match.
        return children().stream()
                .filter(featureNode -> featureNode.item().getId().equals(id))
                .findFirst()
                .orElse(null);
    }

    /**
     * Return the index of the item that was found using {@link FeatureNode#findById(String)}
     * (if found). null otherwise.
     */
    @Nullable
    public Integer indexOfId(@NonNull String id) {
        final FeatureNode item = findById(id);
        if (item == null) {
            return null;
        }
        return children().indexOf(item);
    }

    @Nullable
    public FeatureNode getNodeByPath(@NonNull List<Integer> indexPath) {
        FeatureNode currentNode = this;

        // Each entry is a child index at the next level. For example, [1, 0] gives the first child
        // of the second child, and an empty path returns this node.
        for (int depth : indexPath) {
            // An index past the end at any level yields null rather than throwing.
            if (depth >= currentNode.children().size()) {
                return null;
            }
            currentNode = currentNode.children().get(depth);
        }
        return currentNode;
    }
}
