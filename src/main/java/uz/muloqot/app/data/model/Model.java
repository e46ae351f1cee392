/*
 * Pairs a model type string with an integer id. The no-argument constructor leaves them null and
 * 0.
 */
package uz.muloqot.app.data.model;

public class Model {

    public String modelType;
    public int modelId;

    public Model() {
    }

    public Model(String modelType, int modelId) {
        this.modelType = modelType;
        this.modelId = modelId;
    }
}
