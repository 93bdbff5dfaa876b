/*
 * Keeps undo and redo stacks of state snapshots. push records a new state unless paused, null or
 * equal to the current top. undo moves the top onto the redo stack and returns the state beneath
 * it, and redo moves it back.
 */
package xyz.bribeto.note.ui.widget.history;

import java.util.Stack;

public class HistoryStack<T> {

  private Stack undoStack;

  private Stack redoStack;

  private int maxSize;

  private boolean paused;

  /**
   * 创建一个栈
   */
  public HistoryStack() {
    undoStack = new Stack();
    redoStack = new Stack();
    maxSize = 100;
  }

  /**
   * 把对象压入栈中，如果队列超过最大限制，则移除第一个元素。
   * 如果对象为空，或者和栈顶元素相同，则不压入栈
   * 入栈之后，如果重做栈不为空，并且重做栈栈顶元素和入栈元素相等，则清除重做栈
   *
   * @param state 状态对象
   */
  public void push(Object state) {
    if (paused || state == null) {
      return;
    }

    if (!undoStack.empty() && state.equals(undoStack.peek())) {
      return;
    }

    undoStack.push(state);


    if (!redoStack.empty() && state.equals(redoStack.peek())) {
      redoStack.clear();
    }

    if (undoStack.size() > maxSize) {
      // Index 0 is the bottom of the Stack, so the oldest state is dropped once more than 100 are
      // held.
      undoStack.remove(0);
    }
  }

  public boolean canRedo() {
    return !redoStack.empty();
  }

  public boolean canUndo() {
    return !undoStack.empty();
  }

  /**
   * 直接将对象压入撤销栈，不判断是否有空和重复
   *
   * @param state 状态对象
   */
  public void pushDirect(Object state) {
    undoStack.push(state);
  }

  /**
   * 停止压栈操作
   */
  public void pause() {
    paused = true;
  }

  /**
   * 从重做栈弹出栈顶状态，压入撤销栈，并返回该状态
   *
   * @return 重做的状态，不能重做时为 null
   */
  public Object redo() {
    if (!canRedo()) {
      return null;
    }
    Object redoState = redoStack.pop();
    undoStack.push(redoState);
    return redoState;
  }

  /**
   * 从撤销栈弹出栈顶状态并压入重做栈，返回撤销栈新的栈顶元素
   *
   * @return 撤销栈新的栈顶元素，没有时为 null
   */
  public Object undo() {
    if (!canUndo()) {
      return null;
    }
    // Example: after pushing A, B, C, undo returns B and leaves C on the redo stack; redo then
    // returns C.
    redoStack.push(undoStack.pop());
    if (undoStack.empty()) {
      return null;
    }
    return undoStack.peek();
  }

  /**
   * 恢复压栈
   */
  public void resume() {
    paused = false;
  }

}
