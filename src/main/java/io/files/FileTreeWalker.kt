/*
 * Produces a lazy sequence of every file and directory under root, walked with an explicit stack
 * of per-directory nodes instead of recursion. Each node hands out its directory's entries one at
 * a time; computeNext either emits an entry or pushes a node for a subdirectory it has to enter.
 * The walk is bottom-up, so each directory comes after everything inside it. For a root d holding
 * file a and directory s with file b, listed in that order, it yields a, b, s, d.
 */
package io.files

import java.io.File
import java.util.ArrayDeque

class FileTreeWalker(
    private val root: File,
) : Sequence<File> {

    override fun iterator(): Iterator<File> = WalkIterator()

    private inner class WalkIterator : AbstractIterator<File>() {
        // The stack depth matches how deep the walk is, with the top node being the directory
        // being read now.
        private val stack = ArrayDeque<WalkNode>()

        init {
            if (root.isDirectory) {
                stack.push(createNode(root))
            } else if (root.isFile) {
                stack.push(FileLeafNode(root))
            } else {
                // A root that is neither a directory nor a file, such as a missing path, gives an
                // empty sequence.
                done()
            }
        }

        // Walks the node stack until a node yields a file to return.
        override fun computeNext() {
            while (true) {
                // Once the last node is popped, the empty stack ends the sequence.
                val node = stack.peek() ?: return done()
                val file = node.next()
                if (file == null) {
                    stack.pop()
                } else if (file == node.root || !file.isDirectory || stack.size >= maxDepth) {
                    return setNext(file)
                } else {
                    // A pushed node returns this directory itself later, so it is not emitted
                    // here.
                    stack.push(createNode(file))
                }
            }
        }

        private fun createNode(file: File): DirectoryNode = when (direction) {
            WalkDirection.TOP_DOWN -> TopDownNode(file)
            WalkDirection.BOTTOM_UP -> BottomUpNode(file)
        }
    }

    private abstract class WalkNode(val root: File) {
        abstract fun next(): File?
    }

    private abstract class DirectoryNode(root: File) : WalkNode(root)

    private inner class FileLeafNode(rootFile: File) : WalkNode(rootFile) {
        private var visited = false

        override fun next(): File? {
            if (visited) {
                return null
            }
            visited = true
            return root
        }
    }

    private enum class WalkDirection { TOP_DOWN, BOTTOM_UP }

    /**
     * This is fixed, so createNode always builds BottomUpNode.
     */
    private val direction: WalkDirection = WalkDirection.BOTTOM_UP
    private val maxDepth: Int = Int.MAX_VALUE

    private inner class TopDownNode(file: File) : DirectoryNode(file) {
        private var rootVisited = false
        private var children: Array<File>? = null
        private var index = 0

        override fun next(): File? {
            if (!rootVisited) {
                rootVisited = true
                return root
            }
            // Once every child has been handed out, later calls keep returning null.
            if (children?.let { index >= it.size } == true) return null
            if (children == null) {
                children = root.listFiles()
                if (children.isNullOrEmpty()) return null
            }
            return children!![index++]
        }
    }

    private inner class BottomUpNode(file: File) : DirectoryNode(file) {
        private var rootVisited = false
        private var children: Array<File>? = null
        private var index = 0
        private var listed = false

        override fun next(): File? {
            // Listing happens only once. When listFiles returns null, listed stops a retry and
            // only root is returned.
            if (!listed && children == null) {
                children = root.listFiles()
                if (children == null) listed = true
            }

            val files = children
            if (files != null && index < files.size) {
                return files[index++]
            }

            // The root comes after all the children, which gives the bottom-up order.
            if (!rootVisited) {
                rootVisited = true
                return root
            }

            return null
        }
    }
}
