package STAM;

import SyriNia.Frame;

/**
 * Интерфейс девелоперский
 */
public interface myFrameInterface {
	/**
	 * Метод вызывается при закрытии окна
	 */
	public void closeWindow();

	/**
	 * Метод возвращает id фрэйма
	 * @return id фрэйма
	 */
	public int getSubId();

	/**
	 * Метод добавляет задачу
	 * @param task задача
	 */
	public void addTask(myTask task);
	/**
	 * Returns the Frame tied to this implementation.
	 */
	public Frame getFrame();
}
