package app.layout.force;

/**
 * The strengths of a run: repulsion between nodes and attraction along edges.
 */
class Settings {
    private final double repulsion;
    private final double attraction;

    Settings(double repulsion, double attraction) {
        this.repulsion = repulsion;
        this.attraction = attraction;
    }

    double getRepulsion() {
        return repulsion;
    }

    double getAttraction() {
        return attraction;
    }
}
