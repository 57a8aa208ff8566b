package com.dramenex.game.findword_u;

/**
 * Implementers keep a list of MyObserver listeners and tell each of them about state changes.
 */
public interface AdObserver {
	// Методы для поддержки списка наблюдателей
	void register(MyObserver o);
	void unregister(MyObserver o);
	// Вызывается для информирования объектов об изменении состояния
	void notifyObservers();
}
