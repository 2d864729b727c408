package learner;

import java.io.BufferedReader;
import java.io.FileReader;

import weka.classifiers.trees.J48;
import weka.core.Instance;
import weka.core.Instances;

/**
 * Learns the opponent's action from the rows of an ARFF file with a J48 decision tree. The class
 * attribute is the last one.
 */
public class J48Learner {

	public Instances instances;
	String path;
	J48 tree;

	public void openFile(String path) throws Exception {
		this.path = path;
		BufferedReader reader = new BufferedReader(new FileReader(path));
		instances = new Instances(reader);
		reader.close();
		// The last attribute is the class. buildClassifier reloads from the path stored here, so
		// openFile must have run first.
		instances.setClassIndex(instances.numAttributes() - 1);
	}

	/** Reloads the file, so that rows written since are seen, and trains a new tree on it. */
	public void buildClassifier() throws Exception {
		// Rereads the whole file, so every row appended since the last call joins the training
		// set.
		openFile(path);
		tree = new J48();
		tree.buildClassifier(instances);
	}

	/** The predicted class, named by its index in names. */
	public String classifyInstance(Instance instance, String[] names) throws Exception {
		// The tree returns the class value's index, so names must list the values in the ARFF
		// header's order.
		return names[(int) tree.classifyInstance(instance)];
	}
}
