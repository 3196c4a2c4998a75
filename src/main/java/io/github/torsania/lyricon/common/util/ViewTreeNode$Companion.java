/*
 * Companion that returns the one shared ViewTreeNodeSerializer as the KSerializer for ViewTreeNode
 * values.
 */
package io.github.torsania.lyricon.common.util;

import kotlinx.serialization.KSerializer;

import unnamed.ViewTreeNode;
import unnamed.ViewTreeNodeSerializer;

public final class ViewTreeNode$Companion {

    public final KSerializer<ViewTreeNode> serializer() {
        return ViewTreeNodeSerializer.INSTANCE;
    }
}
