/*
 * Checked exception that a model's save throws to refuse a value before anything is stored.
 */
package client.exception;

/**
 * Recusa de um valor ao salvar; a mensagem é o que o usuário lê.
 */
public class ValidationException extends Exception {

    public ValidationException(String message) {
        super(message);
    }
}
