package STAM;

/**
 * Интерфейс девелоперский для отображения обьекта в таблицы
 */
public interface myObject {

	/**
	 *  Метод возвращает название столбца таблицы
	 *  
	 * @return название столбца
	 */
	public String getColumnName(int column);

	/**
	 * Метод возвращает массив с данными об обьекте
	 * 
	 * @return данные об обьекте
	 */
	public Object[] getTableObject();
	
	/**
	 * Метод проверяет соответствие параметров
	 * @param values массив с значениями параметров
	 * @return соответствует ли
	 */
	public boolean isValidate(Object[] values);
    
	/**
	 * Множество объектов отображаемых в таблице для быстрого доступа хранит индекс этой записи
	 * в модели таблицы, что бы можно было найти одинаковые обьекты
	 * @param index новый индекс записи
	 */
	public void setIndexTableModel(int index);
	/**
	 * Returns the index last stored by setIndexTableModel.
	 */
	public int getIndexTableModel();
	/**
	 * Метод сравнивает обьекты
	 * @return равны ли обьекты
	 */
	public boolean equals(Object o);
}
